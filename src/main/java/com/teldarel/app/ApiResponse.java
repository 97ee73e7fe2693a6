package com.teldarel.app;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * Pulls the status code and the UTF-8 body out of an error. statusCode stays -1 when no status
 * is available.
 */
public abstract class ApiResponse {

	public final VolleyError error;
	public final String message;
	public final int statusCode;
	
	public ApiResponse(VolleyError error) {
		this.error = error;
		
		String message = null;
		int statusCode = -1;
		if (error != null) {
			if (error.networkResponse != null) {
				statusCode = error.networkResponse.statusCode;
				if (error.networkResponse.data != null) {
					try {
						message = new String(error.networkResponse.data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Without that data, the exception's message is used instead.
				message = error.getLocalizedMessage();
			}
		} else {
			// Without an error the message is empty, and hasError() returns false.
			message = "";
		}
		
		this.message = message;
		this.statusCode = statusCode;
	}
	
	public boolean hasError() {
		return error != null;
	}
	
}
