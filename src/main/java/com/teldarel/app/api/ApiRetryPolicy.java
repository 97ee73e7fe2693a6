/*
 * Volley retry policy that fixes the timeout and retry count and uses Volley's default backoff
 * multiplier.
 */
package com.teldarel.app.api;

import com.android.volley.DefaultRetryPolicy;

public final class ApiRetryPolicy extends DefaultRetryPolicy {
    public ApiRetryPolicy() {
        // 30s timeout, one retry
        super(30 * 1000, 1, DEFAULT_BACKOFF_MULT);
    }
}
