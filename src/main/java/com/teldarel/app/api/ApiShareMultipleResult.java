/*
 * Holds a ShareActivityMultiple model from a successful call, or the Volley error with a null
 * model.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.ShareActivityMultiple;

public class ApiShareMultipleResult extends ApiResult {
    public final ShareActivityMultiple shareMultiple;

    public ApiShareMultipleResult(ShareActivityMultiple shareMultiple, ApiParams params) {
        super(null, params);
        this.shareMultiple = shareMultiple;
    }

    public ApiShareMultipleResult(VolleyError error, ApiParams params) {
        super(error, params);
        shareMultiple = null;
    }
}
