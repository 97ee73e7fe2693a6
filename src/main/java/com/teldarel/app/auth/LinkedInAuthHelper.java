/*
 * Drives the LinkedIn OAuth handshake. It starts the request-token task, recognizes the redirect
 * back to the app's callback URI and, when a verifier is present, starts the access-token task.
 * The results arrive only as events on the bus. The caller must keep the request token from the
 * first step and pass it back when the callback arrives.
 */
package com.teldarel.app.auth;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.teldarel.app.Environments;

public final class LinkedInAuthHelper {

    public static void fetchRequestToken() {
        new LinkedInRequestTokenTask().execute();
    }

    public static boolean isLinkedInCallback(String urlToCheck) {
        // Only scheme and host are compared, so a callback with a path or an oauth_verifier query
        // still matches.
        final Uri linkedIn = Uri.parse("x-oauth-linkedin://callback.example");
        final Uri other = Uri.parse(urlToCheck);
        return linkedIn.getScheme().equals(other.getScheme()) && linkedIn.getHost().equals(other.getHost());
    }

    public static boolean handleCallback(Intent intent, LinkedInRequestToken request) {
        // Returns false when the request token is missing, the intent has no data or the URI is
        // not the callback. It returns true only once the access-token task has started.
        if (request != null) {
            final Uri data = intent.getData();
            if (data != null && isLinkedInCallback(data.toString())) {
                return completeAccessToken(data, request);
            }
        }
        return false;
    }

    public static boolean handleCallbackUri(String uri, LinkedInRequestToken request) {
        // Unlike handleCallback, this skips the callback URI check and the null request check.
        return completeAccessToken(Uri.parse(uri), request);
    }

    public static boolean completeAccessToken(Uri data, LinkedInRequestToken request) {
        final String verifier = data.getQueryParameter("oauth_verifier");
        // A null or empty verifier starts nothing and returns false.
        if (!TextUtils.isEmpty(verifier)) {
            new LinkedInAccessTokenTask(request, verifier).execute();
            return true;
        }
        return false;
    }

    static LinkedInOAuthService createService() {
        // A new service is built on every call from the environment's LinkedIn key and secret.
        return LinkedInOAuthServiceFactory
                .getInstance()
                .createLinkedInOAuthService(
                        Environments.environment.getLinkedinKey(),
                        Environments.environment.getLinkedinSecret());
    }
}
