/*
 * Carries a single enabled flag as an API response; building it from a VolleyError records the
 * error and reports enabled as false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;

/**
 * An API response containing a boolean value.
 */
public final class ToggleData extends ApiResponse {

    public final boolean enabled;

    public ToggleData(boolean enabled) {
        super(null);
        this.enabled = enabled;
    }

    public ToggleData(VolleyError error) {
        super(error);
        this.enabled = false;
    }
}
