package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Holds an icon name and whether it is available, or an error.
 */
public final class ApiTokenResult extends ApiResult {
    public final String icon;
    public final boolean available;

    public ApiTokenResult(String icon, boolean available, ApiParams params) {
        super(null, params);
        this.icon = icon;
        this.available = available;
    }

    /**
     * An error result has a null icon and available false.
     */
    public ApiTokenResult(VolleyError error, ApiParams params) {
        super(error, params);
        icon = null;
        available = false;
    }
}
