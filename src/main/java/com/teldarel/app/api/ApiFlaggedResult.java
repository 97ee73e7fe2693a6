package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Without an error it holds only whether the call succeeded.
 */
public class ApiFlaggedResult extends ApiResult {
    public final boolean success;

    public ApiFlaggedResult(boolean success, ApiParams params) {
        super(null, params);
        this.success = success;
    }

    /**
     * An error result always has success false.
     */
    public ApiFlaggedResult(VolleyError error, ApiParams params) {
        super(error, params);
        success = false;
    }
}
