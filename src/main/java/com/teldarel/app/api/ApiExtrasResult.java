/*
 * Holds a string-keyed map of response values, or a Volley error with a null map.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;

import java.util.Map;

public class ApiExtrasResult extends ApiResult {
    public final Map<String, Object> values;

    public ApiExtrasResult(Map<String, Object> values, ApiParams params) {
        super(null, params);
        this.values = values;
    }

    public ApiExtrasResult(VolleyError error, ApiParams params) {
        super(error, params);
        values = null;
    }
}
