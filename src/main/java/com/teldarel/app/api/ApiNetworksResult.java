/*
 * Holds the list of Network models from a response; the error form keeps the Volley error and a
 * null list.
 */
package com.teldarel.app.api;

import com.android.volley.VolleyError;
import com.teldarel.app.api.models.Network;

import java.util.List;

public final class ApiNetworksResult extends ApiResult {
    public final List<Network> networks;

    public ApiNetworksResult(List<Network> networks, ApiParams params) {
        super(null, params);
        this.networks = networks;
    }

    public ApiNetworksResult(VolleyError error, ApiParams params) {
        super(error, params);
        networks = null;
    }
}
