/*
 * Outcome of trading a LinkedIn request token for an access token; the constructor used sets
 * either the token or the exception. On success, params holds token, secret and the expiry in
 * epoch milliseconds; the token and secret keys are the ones the login code reads to build its
 * OAuth password.
 */
package com.teldarel.app.auth;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

import java.util.HashMap;
import java.util.Map;

public class LinkedInAccessResult {
    public final LinkedInAccessToken token;
    public final Exception error;
    public final Map<String, String> params;

    public LinkedInAccessResult(LinkedInAccessToken token) {
        this.token = token;
        this.error = null;
        this.params = new HashMap<>(4);
        params.put("token", token.getToken());
        params.put("secret", token.getTokenSecret());
        params.put("expires", String.valueOf(token.getExpirationTime().getTime()));
    }

    public LinkedInAccessResult(Exception error) {
        this.error = error;
        this.token = null;
        this.params = null;
    }
}
