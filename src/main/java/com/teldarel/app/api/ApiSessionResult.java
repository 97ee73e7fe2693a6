/*
 * Carries a session's numeric id, user name, password and API key from a successful call, or a
 * Volley error. The error constructor sets every field, to nulls and an id of -1, because final
 * fields must all be assigned in each constructor.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Session data on success; on error every string is null and id is -1.
 */
public final class ApiSessionResult extends ApiResult {
    public final String username;
    public final String password;
    public final long id;
    public final String apiKey;

    public ApiSessionResult(long id, String username, String password, String apiKey, ApiParams params) {
        super(null, params);
        this.username = username;
        this.password = password;
        this.id = id;
        this.apiKey = apiKey;
    }

    public ApiSessionResult(VolleyError error, ApiParams params) {
        super(error, params);
        username = null;
        password = null;
        id = -1;
        apiKey = null;
    }
}
