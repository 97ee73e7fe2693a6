/*
 * Background task that trades a request token plus the verifier from the callback for a LinkedIn
 * access token. The blocking OAuth call runs off the main thread. The task returns nothing and
 * reports only by posting a LinkedInAccessResult on the default event bus, from the background
 * thread.
 */
package com.teldarel.app.auth;

import android.os.AsyncTask;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

import de.greenrobot.event.EventBus;

final class LinkedInAccessTokenTask extends AsyncTask<Void, Void, Void> {

    private final LinkedInRequestToken requestToken;
    private final String verifier;

    public LinkedInAccessTokenTask(LinkedInRequestToken requestToken, String verifier) {
        this.requestToken = requestToken;
        this.verifier = verifier;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final LinkedInOAuthService service = LinkedInAuthHelper.createService();
        try {
            LinkedInAccessToken accessToken = service.getOAuthAccessToken(requestToken, verifier);
            EventBus.getDefault().post(new LinkedInAccessResult(accessToken));
        } catch (Exception ex) {
            // Any exception is caught, so the event bus receives a result event whether the
            // exchange succeeds or fails.
            EventBus.getDefault().post(new LinkedInAccessResult(ex));
        }
        return null;
    }
}
