/*
 * Holds a ShareActivitySingle model from a successful call, or the Volley error with a null model.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.ShareActivitySingle;

public class ApiShareSingleResult extends ApiResult {
    public final ShareActivitySingle shareSingle;

    public ApiShareSingleResult(ShareActivitySingle shareSingle, ApiParams params) {
        super(null, params);
        this.shareSingle = shareSingle;
    }

    public ApiShareSingleResult(VolleyError error, ApiParams params) {
        super(error, params);
        shareSingle = null;
    }
}
