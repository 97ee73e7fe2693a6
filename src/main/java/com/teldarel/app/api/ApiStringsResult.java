package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * serverMessage is the server's "message". An error result has null strings and success false.
 */
public final class ApiStringsResult extends ApiResult {
    public final String icon;
    public final boolean success;
    public final String serverMessage;

    public ApiStringsResult(String icon, boolean success, String serverMessage, ApiParams params) {
        super(null, params);
        this.icon = icon;
        this.success = success;
        this.serverMessage = serverMessage;
    }

    public ApiStringsResult(VolleyError error, ApiParams params) {
        super(error, params);
        icon = null;
        success = false;
        serverMessage = null;
    }
}
