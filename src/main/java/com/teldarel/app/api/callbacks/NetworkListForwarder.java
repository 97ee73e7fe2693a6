/*
 * Posts the list of networks from a wrapped response as an ApiNetworksResult on the default
 * EventBus, or a VolleyError event on failure. The list is passed on whole, as returned, so an
 * empty list arrives as an empty success rather than an error.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiNetworksResult;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.Network;
import com.teldarel.app.api.models.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NetworkListForwarder implements ApiListener<ResponseWrapper<Network>> {
    private final ApiParams tag;

    public NetworkListForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ResponseWrapper<Network> networkResponseWrapper) {
        try {
            // Only a failure to read the wrapper, such as a null response, reaches the catch,
            // which then posts a null list.
            List<Network> networks = networkResponseWrapper.getObjects();
            EventBus.getDefault().post(new ApiNetworksResult(networks, tag));
        } catch (Exception e) {
            // The cast selects the List constructor over the VolleyError one, which a bare null
            // would leave ambiguous.
            EventBus.getDefault().post(new ApiNetworksResult((List<Network>) null, tag));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiNetworksResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Errors reach subscribers as VolleyError either way.
        EventBus.getDefault().post(new ApiNetworksResult(new VolleyError(e), tag));
    }
}
