package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiTokenResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Reads the "status" flag from a map response and posts it with the caller-supplied icon.
 */
public class StatusMapForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;
    private final String icon;

    public StatusMapForwarder(String icon, ApiParams tag) {
        this.icon = icon;
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        // A missing "status" gives null, not false; a non-Boolean value throws ClassCastException
        // here.
        Boolean status = (Boolean) map.get("status");
        // The icon comes from the constructor, not the response.
        EventBus.getDefault().post(new ApiTokenResult(icon, status, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiTokenResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError for a uniform error event.
        EventBus.getDefault().post(new ApiTokenResult(new VolleyError(e), tag));
    }
}
