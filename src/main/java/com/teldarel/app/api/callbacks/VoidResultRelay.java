/*
 * Relays a request that yields no body to EventBus subscribers as an ApiSuccessResult. It posts
 * true once the request succeeds, or else a VolleyError built from the Volley failure or from the
 * thrown exception. The tag passed in at construction goes with every event.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiSuccessResult;

import de.greenrobot.event.EventBus;

public class VoidResultRelay implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidResultRelay(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // The constant true is the whole success payload, and the Void argument is ignored.
        EventBus.getDefault().post(new ApiSuccessResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiSuccessResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // The exception is wrapped in VolleyError so both error paths build the same event.
        EventBus.getDefault().post(new ApiSuccessResult(new VolleyError(e), tag));
    }
}
