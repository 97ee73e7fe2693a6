/*
 * Posts the outcome of a contact-info request on the default EventBus as an ApiContactInfoResult,
 * tagged with both the ContactAction and the ApiParams fixed at construction. The success path and
 * both failure paths carry these two values, so subscribers can sort results by action type even
 * when the call failed.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.ContactAction;
import com.teldarel.app.api.ApiContactInfoResult;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.ContactInfo;

import de.greenrobot.event.EventBus;

public class ContactInfoForwarder implements ApiListener<ContactInfo> {
    private final ContactAction contactType;
    private final ApiParams tag;

    public ContactInfoForwarder(ContactAction contactType, ApiParams tag) {
        this.contactType = contactType;
        this.tag = tag;
    }

    @Override
    public void onResponse(ContactInfo contactInfo) {
        // Stamps the action onto the received model as well, so the object and the event agree on
        // its type.
        contactInfo.setContactInfoType(contactType);
        EventBus.getDefault().post(new ApiContactInfoResult(contactType, contactInfo, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiContactInfoResult(contactType, volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        EventBus.getDefault().post(new ApiContactInfoResult(contactType, new VolleyError(e), tag));
    }
}
