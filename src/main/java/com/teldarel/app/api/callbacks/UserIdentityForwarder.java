package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiSessionResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Turns a map response into a session event using "key", "username" and "id" plus the constructor
 * password.
 */
public class UserIdentityForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;
    private final String password;

    public UserIdentityForwarder(String password, ApiParams tag) {
        this.password = password;
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // The response's "key" field becomes the token; the constructor's password is passed
        // separately.
        String token = (String) map.get("key");
        String username = (String) map.get("username");
        // Going through Number accepts an Integer or a Long; a missing "id" throws
        // NullPointerException.
        long id = ((Number) map.get("id")).longValue();

        EventBus.getDefault().post(new ApiSessionResult(id, username, password, token, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiSessionResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError for subscribers.
        EventBus.getDefault().post(new ApiSessionResult(new VolleyError(e), tag));
    }
}
