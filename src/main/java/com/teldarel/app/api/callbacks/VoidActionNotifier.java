/*
 * Turns the completion of a bodiless request into an ApiVisibleResult on the default EventBus.
 * True means success, and a wrapped VolleyError stands for any failure or thrown exception. Every
 * event includes the constructor's ApiParams tag.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiVisibleResult;

import de.greenrobot.event.EventBus;

public class VoidActionNotifier implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidActionNotifier(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // Success is the constant true, and the Void argument is ignored.
        EventBus.getDefault().post(new ApiVisibleResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiVisibleResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Wrapping in VolleyError lets subscribers handle a single error type.
        EventBus.getDefault().post(new ApiVisibleResult(new VolleyError(e), tag));
    }
}
