/*
 * Holds a contact image update on success, or a Volley error with a null update. The request
 * params are kept both in the base params field and in requestParams.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.ContactImageUpdate;

public final class ApiContactImageResult extends ApiResult {
    public final ContactImageUpdate contactImageUpdate;
    public final ApiParams requestParams;

    public ApiContactImageResult(ContactImageUpdate contactImageUpdate, ApiParams params) {
        super(null, params);
        this.contactImageUpdate = contactImageUpdate;
        this.requestParams = params;
    }

    public ApiContactImageResult(VolleyError error, ApiParams params) {
        super(error, params);
        contactImageUpdate = null;
        this.requestParams = params;
    }
}
