package com.teldarel.app;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * Pulls the status code and the UTF-8 body out of a response. statusCode stays -1 when no status
 * is available.
 */
public abstract class ApiResponse {

	public final VolleyError response;
	public final String message;
	public final int statusCode;
	
	public ApiResponse(VolleyError response) {
		this.response = response;
		
		String message = null;
		int statusCode = -1;
		if (response != null) {
			if (response.networkResponse != null) {
				statusCode = response.networkResponse.statusCode;
				if (response.networkResponse.data != null) {
					try {
						message = new String(response.networkResponse.data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Without that data, the exception's message is used instead.
				message = response.getLocalizedMessage();
			}
		} else {
			// A null response gives an empty message, and hasResponse() returns false.
			message = "";
		}
		
		this.message = message;
		this.statusCode = statusCode;
	}
	
	public boolean hasResponse() {
		return response != null;
	}
	
}
