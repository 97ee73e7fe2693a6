/*
 * Outcome of trading a Twitter request token for an access token; the constructor used sets either
 * the token or the exception. On success, params holds token, secret, screen name and the numeric
 * user id as a string; the token and secret keys feed the OAuth password.
 */
package com.teldarel.app.auth;

import java.util.HashMap;
import java.util.Map;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class TwitterAccessResult {
    public final AccessToken token;
    public final Map<String, String> params;
    public final TwitterException error;

    public TwitterAccessResult(AccessToken token) {
        this.token = token;
        this.error = null;
        this.params = new HashMap<>(4);
        params.put("token", token.getToken());
        params.put("secret", token.getTokenSecret());
        params.put("name", token.getScreenName());
        params.put("id", String.valueOf(token.getUserId()));
    }

    public TwitterAccessResult(TwitterException error) {
        this.token = null;
        this.params = null;
        this.error = error;
    }
}
