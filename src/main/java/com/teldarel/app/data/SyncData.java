package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;

/**
 * An API response naming the shared user details and the target, with the access URL of a link.
 */
public final class SyncData extends ApiResponse {

    /**
     * The local id of the shared user details
     */
    public final long entityId;

    /**
     * The target that the share was sent to
     */
    public final String target;

    /**
     * The access URL of a link share
     */
    public final String accessUrl;

    public SyncData(long entityId, String target, String accessUrl) {
        super(null);
        this.entityId = entityId;
        this.target = target;
        this.accessUrl = accessUrl;
    }

    /**
     * Error form: entityId is set to -1 and target and accessUrl to null, so -1 cannot be told
     * apart from a real id of -1.
     */
    public SyncData(VolleyError error) {
        super(error);
        this.entityId = -1;
        this.target = null;
        this.accessUrl = null;
    }
}
