package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.UserDetails;

import de.greenrobot.dao.query.Query;

public final class UserDetailsQueryData extends ApiResponse {

    public final Query<UserDetails> userDetailsQuery;
    public final boolean enabled;

    public UserDetailsQueryData(Query<UserDetails> userDetails, boolean enabled) {
        super(null);
        this.userDetailsQuery = userDetails;
        this.enabled = enabled;
    }

    public UserDetailsQueryData(VolleyError error) {
        super(error);
        this.userDetailsQuery = null;
        this.enabled = false;
    }
}
