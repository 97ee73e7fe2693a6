package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Without an error it holds only whether the call succeeded.
 */
public class ApiActiveResult extends ApiResult {
    public final boolean success;

    public ApiActiveResult(boolean success, ApiParams params) {
        super(null, params);
        this.success = success;
    }

    /**
     * An error result always has success false.
     */
    public ApiActiveResult(VolleyError error, ApiParams params) {
        super(error, params);
        success = false;
    }
}
