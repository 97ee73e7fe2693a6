/*
 * Turns each outcome of a contact-image update call into an ApiContactImageResult posted on the
 * default EventBus. On success the event holds the parsed ContactImageUpdate, and on failure it
 * holds a VolleyError. Nothing is returned to the caller, and every event carries the ApiParams
 * given at construction.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiContactImageResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.ContactImageUpdate;

import de.greenrobot.event.EventBus;

public class ContactImageUpdateForwarder implements ApiListener<ContactImageUpdate> {
    /**
     * Copied unchanged into each posted event.
     */
    private final ApiParams tag;

    public ContactImageUpdateForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ContactImageUpdate object) {
        EventBus.getDefault().post(new ApiContactImageResult(object, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiContactImageResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError for one error path.
        EventBus.getDefault().post(new ApiContactImageResult(new VolleyError(e), tag));
    }
}
