/*
 * Maps the outcome of a request without a response body to an ApiStatusResult on the default
 * EventBus. It posts true when the request succeeds and a VolleyError when it fails or throws.
 * Each event carries the ApiParams tag supplied at construction.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiStatusResult;

import de.greenrobot.event.EventBus;

public class VoidResultForwarder implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidResultForwarder(ApiParams tag){
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // The Void parameter holds no data, so success is posted as the constant true.
        EventBus.getDefault().post(new ApiStatusResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiStatusResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Plain exceptions are wrapped in VolleyError so subscribers handle one error type.
        EventBus.getDefault().post(new ApiStatusResult(new VolleyError(e), tag));
    }

}
