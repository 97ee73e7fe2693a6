/*
 * Background task that trades a request token plus the callback verifier for a Twitter access
 * token, off the main thread. It returns nothing and reports only by posting a TwitterAccessResult
 * on the default event bus.
 */
package com.teldarel.app.auth;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

final class TwitterAccessTokenTask extends AsyncTask<Void, Void, Void> {

    private final RequestToken requestToken;
    private final String verifier;

    public TwitterAccessTokenTask(RequestToken requestToken, String verifier) {
        this.requestToken = requestToken;
        this.verifier = verifier;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final Twitter twitter = TwitterAuthHelper.createService();
        try {
            final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            EventBus.getDefault().post(new TwitterAccessResult(accessToken));
        } catch (TwitterException ex) {
            // Only TwitterException is caught here, whereas the LinkedIn task catches every
            // Exception.
            EventBus.getDefault().post(new TwitterAccessResult(ex));
        }
        return null;
    }
}
