/*
 * Base for API results: the error goes to ApiResponse, and the request params are kept for whoever
 * receives the result.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;

public abstract class ApiResult extends ApiResponse {
    public final ApiParams params;

    public ApiResult(VolleyError error, ApiParams params) {
        super(error);
        this.params = params;
    }
}
