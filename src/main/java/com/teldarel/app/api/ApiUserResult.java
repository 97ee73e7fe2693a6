package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Holds the user name, the password and the API key on success; on error all three are null.
 */
public final class ApiUserResult extends ApiResult {
    public final String username;
    public final String password;
    public final String apiKey;

    public ApiUserResult(String username, String password, String apiKey, ApiParams params) {
        super(null, params);
        this.username = username;
        this.password = password;
        this.apiKey = apiKey;
    }

    public ApiUserResult(VolleyError error, ApiParams params) {
        super(error, params);
        username = null;
        password = null;
        apiKey = null;
    }
}
