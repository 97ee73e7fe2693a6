/*
 * Result with a mutable contacts field, created with no error and no params.
 */
package com.teldarel.app.api;

import com.teldarel.app.api.models.Contacts;

public final class ApiContactsResult extends ApiResult {
    public Contacts contacts;

    protected ApiContactsResult() {
        super(null, null);
    }
}
