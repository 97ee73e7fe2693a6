/*
 * Wraps one UserDetails entity and a fetching flag as an API response; when built from a
 * VolleyError it stores the error, leaves userDetails null and sets fetching to false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.UserDetails;

/**
 * An API response containing a user details
 */
public final class UserDetailsData extends ApiResponse {

    public final UserDetails userDetails;
    public final boolean fetching;

    public UserDetailsData(UserDetails userDetails, boolean fetching) {
        super(null);
        this.userDetails = userDetails;
        this.fetching = fetching;
    }

    public UserDetailsData(VolleyError error) {
        super(error);
        this.userDetails = null;
        this.fetching = false;
    }
}
