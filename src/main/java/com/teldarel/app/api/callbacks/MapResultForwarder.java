/*
 * Posts a map response to the default EventBus inside an ApiMapResult without reading any of its
 * entries. When the request fails or throws, it posts an ApiMapResult holding a VolleyError
 * instead. Each event carries the ApiParams tag supplied at construction.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiMapResult;
import com.teldarel.app.api.ApiParams;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MapResultForwarder implements ApiListener<Map<String, Object>> {
    private final ApiParams tag;

    public MapResultForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        EventBus.getDefault().post(new ApiMapResult(response, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiMapResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError for one error path.
        EventBus.getDefault().post(new ApiMapResult(new VolleyError(e), tag));
    }

}
