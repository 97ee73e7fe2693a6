package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Without an error it holds only whether the response came from cache.
 */
public class ApiVisibleResult extends ApiResult {
    public final boolean fromCache;

    public ApiVisibleResult(boolean fromCache, ApiParams params) {
        super(null, params);
        this.fromCache = fromCache;
    }

    /**
     * An error result always has fromCache false.
     */
    public ApiVisibleResult(VolleyError error, ApiParams params) {
        super(error, params);
        fromCache = false;
    }
}
