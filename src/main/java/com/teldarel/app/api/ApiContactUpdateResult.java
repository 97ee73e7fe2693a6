/*
 * Carries a ContactUpdate on success, or a Volley error with a null update. In both cases
 * requestParams holds the same object as the base params field.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.ContactUpdate;

public final class ApiContactUpdateResult extends ApiResult {
    public final ContactUpdate contactUpdate;
    public final ApiParams requestParams;

    public ApiContactUpdateResult(ContactUpdate contactUpdate, ApiParams params) {
        super(null, params);
        this.contactUpdate = contactUpdate;
        this.requestParams = params;
    }

    public ApiContactUpdateResult(VolleyError error, ApiParams params) {
        super(error, params);
        contactUpdate = null;
        this.requestParams = params;
    }
}
