package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Without an error it holds only whether the response came from cache.
 */
public class ApiStatusResult extends ApiResult {
    public final boolean fromCache;

    public ApiStatusResult(boolean fromCache, ApiParams params) {
        super(null, params);
        this.fromCache = fromCache;
    }

    /**
     * An error result always has fromCache false.
     */
    public ApiStatusResult(VolleyError error, ApiParams params) {
        super(error, params);
        fromCache = false;
    }
}
