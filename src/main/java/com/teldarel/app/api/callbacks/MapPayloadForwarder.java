/*
 * Forwards a raw map response, untouched, as an ApiExtrasResult on the default EventBus, or posts
 * a VolleyError when the call fails or throws. Every event carries the ApiParams from the
 * constructor. No keys are read here, so interpreting the map is left to subscribers.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiExtrasResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MapPayloadForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;

    public MapPayloadForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> map) {
        EventBus.getDefault().post(new ApiExtrasResult(map, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiExtrasResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError for a uniform error event.
        EventBus.getDefault().post(new ApiExtrasResult(new VolleyError(e), tag));
    }
}
