/*
 * Reports a request that returns no body as an ApiActiveResult on the default EventBus. It posts
 * true on success, or a VolleyError when the call fails or throws. Each event carries the
 * ApiParams tag passed to the constructor.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiActiveResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;

import de.greenrobot.event.EventBus;

public class VoidActionForwarder implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidActionForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // The Void argument carries nothing, so success is signalled by the constant true.
        EventBus.getDefault().post(new ApiActiveResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiActiveResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Plain exceptions become VolleyError so both error paths match.
        EventBus.getDefault().post(new ApiActiveResult(new VolleyError(e), tag));
    }
}
