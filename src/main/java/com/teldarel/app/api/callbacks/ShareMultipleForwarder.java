/*
 * Relays the result of a request answered by a ShareActivityMultiple model to EventBus subscribers
 * as an ApiShareMultipleResult. On success the event holds the model, and on Volley failures and
 * other exceptions alike it holds a VolleyError. The ApiParams from the constructor is attached to
 * every event.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiShareMultipleResult;
import com.teldarel.app.api.models.ShareActivityMultiple;

import de.greenrobot.event.EventBus;

public class ShareMultipleForwarder implements ApiListener<ShareActivityMultiple> {
    private final ApiParams tag;

    public ShareMultipleForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ShareActivityMultiple response) {
        // The response is posted as received, and no fields are checked.
        EventBus.getDefault().post(new ApiShareMultipleResult(response, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiShareMultipleResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Plain exceptions are wrapped in VolleyError to match the other error path.
        EventBus.getDefault().post(new ApiShareMultipleResult(new VolleyError(e), tag));
    }
}
