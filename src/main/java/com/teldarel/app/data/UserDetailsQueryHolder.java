/*
 * Holds a greenDAO Query for UserDetails and a fetching flag as an API response, so the receiver
 * executes the query when it needs rows. Built from a VolleyError, it keeps the error with a null
 * query and fetching false.
 */
package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;
import com.teldarel.app.data.models.UserDetails;

import de.greenrobot.dao.query.Query;

/**
 * An API response containing a user details query
 */
public final class UserDetailsQueryHolder extends ApiResponse {

    public final Query<UserDetails> userDetailsQuery;
    public final boolean fetching;

    public UserDetailsQueryHolder(Query<UserDetails> userDetailsQuery, boolean fetching) {
        super(null);
        this.userDetailsQuery = userDetailsQuery;
        this.fetching = fetching;
    }

    public UserDetailsQueryHolder(VolleyError error) {
        super(error);
        this.userDetailsQuery = null;
        this.fetching = false;
    }
}
