/*
 * Drives the Twitter OAuth handshake with twitter4j. It starts the request-token task, recognizes
 * the redirect to the app's callback URI and, when a verifier is present, starts the access-token
 * task. Results arrive only as events on the bus. The caller keeps the request token from the
 * first step and passes it back with the callback.
 */
package com.teldarel.app.auth;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.teldarel.app.Environments;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

public final class TwitterAuthHelper {

    public static boolean isTwitterCallback(String urlToCheck) {
        final Uri twitter = Uri.parse("x-oauth-twitter://callback.example");
        final Uri other = Uri.parse(urlToCheck);
        // Only scheme and host are compared, so query parameters such as oauth_verifier do not
        // affect the match.
        return twitter.getScheme().equals(other.getScheme()) && twitter.getHost().equals(other.getHost());
    }

    public static void fetchRequestToken() {
        new TwitterRequestTokenTask().execute();
    }

    public static boolean handleCallback(Intent intent, RequestToken request) {
        // Returns true only after the access-token task has started. A missing request token,
        // missing data or a foreign URI returns false.
        if (request != null) {
            final Uri data = intent.getData();
            if (data != null && isTwitterCallback(data.toString())) {
                return completeAccessToken(data, request);
            }
        }
        return false;
    }

    public static boolean handleCallbackUri(String uri, RequestToken request) {
        // Skips the callback URI check, so the caller must already know this is the Twitter
        // redirect.
        return completeAccessToken(Uri.parse(uri), request);
    }

    public static boolean completeAccessToken(Uri data, RequestToken request) {
        final String verifier = data.getQueryParameter("oauth_verifier");
        if (!TextUtils.isEmpty(verifier)) {
            new TwitterAccessTokenTask(request, verifier).execute();
            return true;
        }
        return false;
    }

    static Twitter createService() {
        // Each call builds a fresh Twitter instance configured with the environment's consumer key
        // and secret.
        final Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(
                Environments.environment.getTwitterKey(),
                Environments.environment.getTwitterSecret());
        return twitter;
    }
}
