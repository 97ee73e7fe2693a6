/*
 * Unwraps a user-details list response and posts its first entry as an ApiUserDetailsResult on the
 * default EventBus. An empty list is turned into a failure event with a fixed VolleyError message.
 * Subscribers therefore see it through the same error path as network failures and other
 * exceptions.
 */
package com.teldarel.app.api.callbacks;

import com.android.volley.VolleyError;
import com.teldarel.app.api.ApiListener;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiUserDetailsResult;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class UserDetailsListForwarder implements ApiListener<ResponseWrapper<ApiUserDetails>> {
    private final ApiParams tag;

    public UserDetailsListForwarder(ApiParams tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(ResponseWrapper<ApiUserDetails> userDetailsResponseWrapper) {
        // Checked before get(0), so an empty list yields an error event instead of throwing
        // IndexOutOfBoundsException.
        if (userDetailsResponseWrapper.getObjects().size() == 0) {
            EventBus
                    .getDefault().post(new ApiUserDetailsResult(
                            new VolleyError("Unexpected server response. Please try again later."),
                            tag
                    ));
        } else {
            // Example: objects [U1, U2] posts U1, and any later entries are ignored.
            ApiUserDetails userDetails = userDetailsResponseWrapper.getObjects().get(0);
            EventBus.getDefault().post(new ApiUserDetailsResult(userDetails, tag));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        EventBus
                .getDefault().post(new ApiUserDetailsResult(volleyError, tag));
    }

    @Override
    public void onError(Exception e) {
        // Exceptions are wrapped in VolleyError, matching the empty-list error above.
        EventBus
                .getDefault().post(new ApiUserDetailsResult(new VolleyError(e), tag));
    }
}
