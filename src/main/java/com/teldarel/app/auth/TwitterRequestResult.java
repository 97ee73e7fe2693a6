/*
 * Outcome of fetching a Twitter request token; the constructor used sets one field and leaves the
 * other null.
 */
package com.teldarel.app.auth;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

public class TwitterRequestResult {
    public final RequestToken requestToken;
    public final TwitterException error;

    public TwitterRequestResult(RequestToken requestToken) {
        this.requestToken = requestToken;
        this.error = null;
    }

    public TwitterRequestResult(TwitterException error) {
        this.requestToken = null;
        this.error = error;
    }
}
