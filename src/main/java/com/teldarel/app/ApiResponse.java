package com.teldarel.app;

import com.a.a.x;

import java.io.UnsupportedEncodingException;

/**
 * Pulls the status code and the UTF-8 body out of a response. statusCode stays -1 when no status
 * is available.
 */
public abstract class ApiResponse {

	public final x response;
	public final String message;
	public final int statusCode;
	
	public ApiResponse(x response) {
		this.response = response;
		
		String message = null;
		int statusCode = -1;
		if (response != null) {
			if (response.a != null) {
				statusCode = response.a.a;
				if (response.a.b != null) {
					try {
						message = new String(response.a.b, "UTF-8");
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
