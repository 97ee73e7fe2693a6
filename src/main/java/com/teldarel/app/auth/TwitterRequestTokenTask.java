/*
 * Background task that asks Twitter for a request token tied to the app's callback URI and posts a
 * TwitterRequestResult on the default event bus.
 */
package com.teldarel.app.auth;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

final class TwitterRequestTokenTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        final Twitter twitter = TwitterAuthHelper.createService();
        try {
            // This URI must match the one isTwitterCallback checks, or the redirect is ignored.
            RequestToken requestToken = twitter.getOAuthRequestToken("x-oauth-twitter://callback.example");
            EventBus.getDefault().post(new TwitterRequestResult(requestToken));
        } catch (TwitterException ex) {
            EventBus.getDefault().post(new TwitterRequestResult(ex));
        }
        return null;
    }
}
