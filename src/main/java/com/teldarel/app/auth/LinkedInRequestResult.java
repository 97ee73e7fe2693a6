/*
 * Outcome of fetching a LinkedIn request token; the constructor used sets one field and leaves the
 * other null.
 */
package com.teldarel.app.auth;

import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

public class LinkedInRequestResult {
    public final LinkedInRequestToken requestToken;
    public final Exception error;

    public LinkedInRequestResult(LinkedInRequestToken requestToken) {
        this.requestToken = requestToken;
        this.error = null;
    }

    public LinkedInRequestResult(Exception error) {
        this.error = error;
        this.requestToken = null;
    }
}
