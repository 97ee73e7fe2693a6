package com.teldarel.app.data;

import com.a.a.x;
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

    public ToggleData(x error) {
        super(error);
        this.enabled = false;
    }
}
