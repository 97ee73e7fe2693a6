package com.teldarel.app.data;

import com.android.volley.VolleyError;
import com.teldarel.app.ApiResponse;

/**
 * An API response containing a sync time with a key and value.
 */
public final class SyncData extends ApiResponse {

    /**
     * The sync time
     */
    public final long syncTime;

    /**
     * The sync key
     */
    public final String key;

    /**
     * The sync value
     */
    public final String value;

    public SyncData(long syncTime, String key, String value) {
        super(null);
        this.syncTime = syncTime;
        this.key = key;
        this.value = value;
    }

    public SyncData(VolleyError error) {
        super(error);
        this.syncTime = -1;
        this.key = null;
        this.value = null;
    }
}
