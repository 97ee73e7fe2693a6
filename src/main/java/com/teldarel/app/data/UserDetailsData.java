package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.UserDetails;

/**
 * An API response containing a user details
 */
public final class UserDetailsData extends ApiResponse {

    public final UserDetails userDetails;
    public final boolean enabled;

    public UserDetailsData(UserDetails userDetails, boolean enabled) {
        super(null);
        this.userDetails = userDetails;
        this.enabled = enabled;
    }

    public UserDetailsData(VolleyError error) {
        super(error);
        this.userDetails = null;
        this.enabled = false;
    }
}
