/*
 * Background task that asks LinkedIn for a request token tied to the app's callback URI. It posts
 * a LinkedInRequestResult with the token or the caught exception on the default event bus.
 */
package com.teldarel.app.auth;

import android.os.AsyncTask;

import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

import de.greenrobot.event.EventBus;

final class LinkedInRequestTokenTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        final LinkedInOAuthService service = LinkedInAuthHelper.createService();
        try {
            // This URI must match the one isLinkedInCallback checks, or the redirect back to the
            // app is not recognized.
            LinkedInRequestToken requestToken = service.getOAuthRequestToken("x-oauth-linkedin://callback.example");
            EventBus.getDefault().post(new LinkedInRequestResult(requestToken));
        } catch (Exception ex) {
            EventBus.getDefault().post(new LinkedInRequestResult(ex));
        }
        return null;
    }
}
