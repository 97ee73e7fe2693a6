/*
 * Pairs the ContactAction that started a request with either the returned ContactInfo or a Volley
 * error. The error form keeps the source action but has a null contactInfo. The request params are
 * stored twice, in params and in requestParams.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.ContactAction;
import com.teldarel.app.api.models.ContactInfo;

public final class ApiContactInfoResult extends ApiResult {
    public final ContactAction contactSource;
    public final ContactInfo contactInfo;
    public final ApiParams requestParams;

    public ApiContactInfoResult(ContactAction contactSource, ContactInfo contactInfo, ApiParams params) {
        super(null, params);
        this.contactSource = contactSource;
        this.contactInfo = contactInfo;
        this.requestParams = params;
    }

    public ApiContactInfoResult(ContactAction contactSource, VolleyError error, ApiParams params) {
        super(error, params);
        this.contactSource = contactSource;
        contactInfo = null;
        this.requestParams = params;
    }
}
