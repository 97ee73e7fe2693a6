package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * The message argument is stored in message2. An error result has null strings and success false.
 */
public final class ApiStringsResult extends ApiResult {
    public final String token;
    public final boolean success;
    public final String message2;

    public ApiStringsResult(String token, boolean success, String message, ApiParams params) {
        super(null, params);
        this.token = token;
        this.success = success;
        this.message2 = message;
    }

    public ApiStringsResult(VolleyError error, ApiParams params) {
        super(error, params);
        token = null;
        success = false;
        message2 = null;
    }
}
