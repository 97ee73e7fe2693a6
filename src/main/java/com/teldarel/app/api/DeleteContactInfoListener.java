/*
 * Turns the outcome of a contact-info DELETE into an ApiContactResult posted on the default
 * EventBus, carrying the contact type and the caller's ApiParams. Success posts the form without
 * an error. Volley errors pass through unchanged, and exceptions thrown while building the request
 * are wrapped in a VolleyError so subscribers handle one error type.
 */
package com.teldarel.app.api;

import android.util.Log;

import com.android.volley.VolleyError;
import com.teldarel.app.ContactAction;

import de.greenrobot.event.EventBus;

class DeleteContactInfoListener implements ApiListener<Void> {

	private final ContactAction contactType;
	private final ApiParams params;

	DeleteContactInfoListener(ContactAction contactAction, ApiParams apiParams) {
		contactType = contactAction;
		params = apiParams;
	}

	@Override public void onResponse(Void result) {
		Log.i("ApiMethods", contactType + " [DELETE CONTACT_INFO]");
		EventBus.getDefault().post(new ApiContactResult(contactType, params));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("ApiMethods", contactType + "[DELETE CONTACT_INFO] error", error);
		EventBus.getDefault().post(new ApiContactResult(contactType, error, params));
	}

	@Override
	public void onError(Exception e) {
		Log.e("ApiMethods", contactType + "[DELETE CONTACT_INFO] exception", e);
		EventBus.getDefault().post(new ApiContactResult(contactType, new VolleyError(e), params));
	}
}
