/*
 * Announces the completion of a bodiless request as an ApiEnabledResult on the default EventBus.
 * It posts true on success and a VolleyError for either kind of failure, always with the ApiParams
 * tag from the constructor.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiEnabledResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;

import de.greenrobot.event.EventBus;

public class VoidResultNotifier implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidResultNotifier(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // Only success reaches here, so true is posted without inspecting the Void argument.
        EventBus.getDefault().post(new ApiEnabledResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiEnabledResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Wrapping in VolleyError keeps one error form for subscribers of ApiEnabledResult.
        EventBus
                .getDefault().post(new ApiEnabledResult(new VolleyError(e), tag));
    }
}
