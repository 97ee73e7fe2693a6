/*
 * Holds a string-keyed map of response values, or a Volley error with a null map.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;

import java.util.Map;

public class ApiMapResult extends ApiResult {
    public final Map<String, Object> values;

    public ApiMapResult(Map<String, Object> values, ApiParams params) {
        super(null, params);
        this.values = values;
    }

    public ApiMapResult(VolleyError error, ApiParams params) {
        super(error, params);
        values = null;
    }
}
