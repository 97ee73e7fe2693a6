/*
 * Unwraps a contacts list response and posts its first element on the default EventBus as an
 * ApiContactsListResult. A response that cannot be unwrapped still yields an event, with null
 * contacts, and failures yield one holding a VolleyError.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiContactsListResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.Contacts;
import com.teldarel.app.api.models.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ContactsListForwarder implements ApiListener<ResponseWrapper<Contacts>> {
    private final ApiParams tag;

    public ContactsListForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ResponseWrapper<Contacts> contactsResponseWrapper) {
        try {
            // Example: objects [A, B] posts A, while an empty list makes get(0) throw, so the
            // catch posts null instead.
            Contacts contacts = contactsResponseWrapper.getObjects().get(0);
            EventBus.getDefault().post(new ApiContactsListResult(contacts, tag));
        } catch (Exception e) {
            // The cast selects the Contacts constructor, since a bare null would be ambiguous with
            // the VolleyError one.
            EventBus.getDefault().post(new ApiContactsListResult((Contacts) null, tag));

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiContactsListResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Transport or other exceptions are wrapped in VolleyError.
        EventBus.getDefault().post(new ApiContactsListResult(new VolleyError(e), tag));

    }
}
