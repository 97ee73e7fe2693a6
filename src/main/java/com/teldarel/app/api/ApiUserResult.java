package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Holds the user's id, name and email on success; on error all three are null.
 */
public final class ApiUserResult extends ApiResult {
    public final String id;
    public final String name;
    public final String email;

    public ApiUserResult(String id, String name, String email, ApiParams params) {
        super(null, params);
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public ApiUserResult(VolleyError error, ApiParams params) {
        super(error, params);
        id = null;
        name = null;
        email = null;
    }
}
