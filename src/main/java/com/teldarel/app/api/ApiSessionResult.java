package com.teldarel.app.api;

import com.android.volley.VolleyError;

/**
 * Session data on success; on error every string is null and expiresAt is -1.
 */
public final class ApiSessionResult extends ApiResult {
    public final String sessionToken;
    public final String userId;
    public final long expiresAt;
    public final String refreshToken;

    public ApiSessionResult(long expiresAt, String sessionToken, String userId, String refreshToken, ApiParams params) {
        super(null, params);
        this.sessionToken = sessionToken;
        this.userId = userId;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
    }

    public ApiSessionResult(VolleyError error, ApiParams params) {
        super(error, params);
        sessionToken = null;
        userId = null;
        // -1 marks an error result.
        expiresAt = -1;
        refreshToken = null;
    }
}
