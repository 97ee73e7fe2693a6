package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Holds a token and whether it is new, or an error.
 */
public final class ApiTokenResult extends ApiResult {
    public final String token;
    public final boolean isNew;

    public ApiTokenResult(String token, boolean isNew, ApiParams params) {
        super(null, params);
        this.token = token;
        this.isNew = isNew;
    }

    /**
     * An error result has a null token and isNew false.
     */
    public ApiTokenResult(VolleyError error, ApiParams params) {
        super(error, params);
        token = null;
        isNew = false;
    }
}
