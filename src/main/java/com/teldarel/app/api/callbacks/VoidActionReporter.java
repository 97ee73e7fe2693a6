/*
 * Posts an ApiFlaggedResult on the default EventBus when a request with no response body
 * completes. It posts true on success, or a VolleyError on a Volley failure or any other
 * exception. The ApiParams given at construction is attached to every event.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiFlaggedResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;

import de.greenrobot.event.EventBus;

public class VoidActionReporter implements ApiListener<Void> {
    private final ApiParams tag;

    public VoidActionReporter(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Void aVoid) {
        // No value comes back, so reaching this handler is itself the success signal.
        EventBus.getDefault().post(new ApiFlaggedResult(true, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiFlaggedResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError to share the error event shape.
        EventBus.getDefault().post(new ApiFlaggedResult(new VolleyError(e), tag));
    }
}
