package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiUserResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Combines the returned "key" token with the clientId and secret given at construction into one
 * ApiUserResult.
 */
public class KeyedRequestForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;
    private final String clientId;
    private final String secret;

    public KeyedRequestForwarder(String clientId, String secret, ApiParams tag) {
        this.clientId = clientId;
        this.secret = secret;
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // A missing "key" yields a null token, which is still posted as success.
        String token = (String) map.get("key");

        // The credentials come from the constructor, not the response.
        EventBus.getDefault().post(new ApiUserResult(clientId, secret, token, tag));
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
