/*
 * Holds the returned Contacts on success; the error constructor stores the Volley error and leaves
 * contacts null.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.Contacts;

public final class ApiContactsListResult extends ApiResult {
    public final Contacts contacts;

    public ApiContactsListResult(Contacts contacts, ApiParams params) {
        super(null, params);
        this.contacts = contacts;
    }

    public ApiContactsListResult(VolleyError error, ApiParams params) {
        super(error, params);
        contacts = null;
    }
}
