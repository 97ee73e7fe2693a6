/*
 * Wraps a greenDAO Query over UserDetails plus a fetching flag, so the receiver can run the query
 * itself; the VolleyError constructor hands the error up, leaves the query null and sets fetching
 * false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.UserDetails;

import de.greenrobot.dao.query.Query;

public final class UserDetailsQueryData extends ApiResponse {

    public final Query<UserDetails> userDetailsQuery;
    public final boolean fetching;

    public UserDetailsQueryData(Query<UserDetails> userDetailsQuery, boolean fetching) {
        super(null);
        this.userDetailsQuery = userDetailsQuery;
        this.fetching = fetching;
    }

    public UserDetailsQueryData(VolleyError error) {
        super(error);
        this.userDetailsQuery = null;
        this.fetching = false;
    }
}
