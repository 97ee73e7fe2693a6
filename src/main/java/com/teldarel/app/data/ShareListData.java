/*
 * Holds a list of Share models with a fetching flag as an API response; the error constructor
 * keeps the VolleyError, sets shares to null and sets fetching to false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.Share;

import java.util.List;

/**
 * An API response for shares.
 */
public final class ShareListData extends ApiResponse {

    public final List<Share> shares;
    public final boolean fetching;

    public ShareListData(List<Share> shareList, boolean fetching) {
        super(null);
        this.shares = shareList;
        this.fetching = fetching;
    }

    public ShareListData(VolleyError error) {
        super(error);
        this.shares = null;
        this.fetching = false;
    }
}
