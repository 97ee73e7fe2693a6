/*
 * Posts a single ApiUserDetails response on the default EventBus as an ApiUserDetailsResult, or a
 * result holding a VolleyError when the request fails or throws. UserDetailsListForwarder posts
 * the same event type, so subscribers receive both through one handler type.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiUserDetailsResult;
import com.teldarel.app.api.models.ApiUserDetails;

import de.greenrobot.event.EventBus;

public class UserDetailsForwarder implements ApiListener<ApiUserDetails> {
    private final ApiParams tag;

    public UserDetailsForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ApiUserDetails userDetails) {
        EventBus.getDefault().post(new ApiUserDetailsResult(userDetails, tag));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new ApiUserDetailsResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Plain exceptions are wrapped in VolleyError so subscribers see one error type.
        EventBus
                .getDefault().post(new ApiUserDetailsResult(new VolleyError(e), tag));
    }
}
