package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiStringsResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Reads "status" and "message" from a map response and posts them with the constructor icon.
 */
public class StatusMessageForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;
    private final String icon;

    public StatusMessageForwarder(String icon, ApiParams tag) {
        this.icon = icon;
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // Either field may be null if absent; a value of the wrong type throws ClassCastException.
        Boolean status = (Boolean) map.get("status");
        String message = (String) map.get("message");

        EventBus.getDefault().post(new ApiStringsResult(icon, status, message, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiStringsResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError so both error handlers match.
        EventBus.getDefault().post(new ApiStringsResult(new VolleyError(e), tag));
    }
}
