/*
 * Sends every outcome of a keyed request to the default EventBus as an ApiUserResult. Failure
 * events carry only a VolleyError and the tag, so the stored credentials are not posted with them.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiUserResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Combines the returned "key" token with the user name and password given at construction into one
 * ApiUserResult.
 */
public class KeyedRequestForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;
    /**
     * Held only to be echoed into the success event, and nothing here sends it anywhere else.
     */
    private final String username;
    private final String password;

    public KeyedRequestForwarder(String username, String password, ApiParams tag) {
        this.username = username;
        this.password = password;
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // A missing "key" gives a null token that is posted as is. A non-String value throws
        // ClassCastException before anything is posted.
        String token = (String) map.get("key");

        EventBus.getDefault().post(new ApiUserResult(username, password, token, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiUserResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError.
        EventBus.getDefault().post(new ApiUserResult(new VolleyError(e), tag));
    }
}
