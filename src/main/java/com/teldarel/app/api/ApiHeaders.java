/*
 * Builds a map of request headers with chainable setters for a device id header and HTTP Basic
 * authorization.
 */
package com.teldarel.app.api;

import android.util.Base64;

import com.teldarel.app.auth.AuthSession;

import java.util.HashMap;

public final class ApiHeaders extends HashMap<String, String> {
    public static ApiHeaders create() {
        return new ApiHeaders();
    }

    private ApiHeaders() {
    }

    public ApiHeaders withUdid(String udid) {
        put("X-UDID", udid);
        return this;
    }

    public ApiHeaders withCredentials(AuthSession session) {
        // Takes the user name and password from the session.
        return withBasicAuth(session.username, session.password);
    }

    public ApiHeaders withBasicAuth(String username, String password) {
        String creds = username + ":" + password;
        // Example: user "a" and password "b" give "Basic YTpi"; NO_WRAP keeps the value on one
        // line.
        put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
        return this;
    }
}
