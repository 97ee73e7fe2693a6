/*
 * Wraps the outcome of a contact-info action. On success it holds the action type, the contact
 * info and a fetching flag. On failure it holds the action type and the VolleyError, with
 * contactInfo null and fetching false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.ContactAction;
import com.teldarel.app.data.models.IContactInfo;

public final class ContactInfoData extends ApiResponse {

    public final ContactAction type;
    public final IContactInfo contactInfo;
    public final boolean fetching;

    public ContactInfoData(ContactAction type, IContactInfo contactInfo, boolean fetching) {
        super(null);
        this.type = type;
        this.contactInfo = contactInfo;
        this.fetching = fetching;
    }

    public ContactInfoData(ContactAction type, VolleyError error) {
        super(error);
        this.type = type;
        this.contactInfo = null;
        this.fetching = false;
    }
}
