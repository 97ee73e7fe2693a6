package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Without an error it holds only whether the response came from cache.
 */
public class ApiEnabledResult extends ApiResult {
    public final boolean fromCache;

    public ApiEnabledResult(boolean fromCache, ApiParams params) {
        super(null, params);
        this.fromCache = fromCache;
    }

    /**
     * An error result always has fromCache false.
     */
    public ApiEnabledResult(VolleyError error, ApiParams params) {
        super(error, params);
        fromCache = false;
    }
}
