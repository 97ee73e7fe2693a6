/*
 * Holds ApiUserDetails from a successful call, or the Volley error with null details.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.ApiUserDetails;

public final class ApiUserDetailsResult extends ApiResult {
    public final ApiUserDetails userDetails;

    public ApiUserDetailsResult(ApiUserDetails userDetails, ApiParams params) {
        super(null, params);
        this.userDetails = userDetails;
    }

    public ApiUserDetailsResult(VolleyError error, ApiParams params) {
        super(error, params);
        userDetails = null;
    }
}
