/*
 * Carries a ContactAction with either success or a Volley error. Both constructors keep the
 * action, and the params appear in both params and requestParams.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.ContactAction;

public final class ApiContactResult extends ApiResult {
    public final ContactAction contact;
    public final ApiParams requestParams;

    public ApiContactResult(ContactAction contact, ApiParams params) {
        super(null, params);
        this.contact = contact;
        this.requestParams = params;
    }

    public ApiContactResult(ContactAction contact, VolleyError error, ApiParams params) {
        super(error, params);
        this.contact = contact;
        this.requestParams = params;
    }
}
