/*
 * Relays the result of a contact update call to EventBus subscribers as an ApiContactUpdateResult.
 * On success the event holds the ContactUpdate model, and on a Volley failure or any other
 * exception it holds a VolleyError. The ApiParams tag from the constructor goes on every event
 * unchanged.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiContactUpdateResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.ContactUpdate;

import de.greenrobot.event.EventBus;

public class ContactUpdateForwarder implements ApiListener<ContactUpdate> {
    private final ApiParams tag;

    public ContactUpdateForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ContactUpdate contactUpdate) {
        // The model is passed into the event as received, without checks.
        EventBus.getDefault().post(new ApiContactUpdateResult(contactUpdate, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiContactUpdateResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Plain exceptions are wrapped in VolleyError so both error handlers build the same event.
        EventBus.getDefault().post(new ApiContactUpdateResult(new VolleyError(e), tag));
    }
}
