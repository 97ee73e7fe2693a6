/*
 * Relays a request answered by a ShareActivitySingle model to the default EventBus as an
 * ApiShareSingleResult. The event holds the model on success or a VolleyError on failure. The tag
 * given at construction is attached to each event unchanged.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiShareSingleResult;
import com.teldarel.app.api.models.ShareActivitySingle;

import de.greenrobot.event.EventBus;

public class ShareSingleForwarder implements ApiListener<ShareActivitySingle> {
    /**
     * Final and set once, so one forwarder instance always reports under the same tag.
     */
    private final ApiParams tag;

    public ShareSingleForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ShareActivitySingle shareData) {
        EventBus.getDefault().post(new ApiShareSingleResult(shareData, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiShareSingleResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError so subscribers see one error type.
        EventBus.getDefault().post(new ApiShareSingleResult(new VolleyError(e), tag));
    }
}
