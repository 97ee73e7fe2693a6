/*
 * Checks how ErrorMessages turns a failed reply's status and body into text. getResponseMessage
 * reads JSON field errors, an error_message key or a plain-text body. getAuthErrorMessage wraps
 * the same reply in an AuthError and, for a 401, gives a fixed sentence instead of the body.
 */
package com.teldarel.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.teldarel.app.AppTestCase;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.api.ApiTokenResult;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * How ErrorMessages reads an error body for the login screen's dialog and the toasts.
 */
public class ErrorMessagesTest extends AppTestCase {

	/**
	 * Builds the form a failed request takes: a VolleyError carrying a NetworkResponse with the
	 * UTF-8 body and no headers, wrapped in ApiTokenResult with a null second argument.
	 */
	private static ApiTokenResult reply(int status, String body) {
		return new ApiTokenResult(new VolleyError(new NetworkResponse(status,
				body.getBytes(StandardCharsets.UTF_8), Collections.<String, String>emptyMap(), false)), null);
	}

	@Test
	public void jsonBodyGivesOneLinePerField() {
		// Each field with messages gives one line, "field: " followed by its messages joined by
		// commas. The lines are joined by newline, and password's empty list gives no line.
		String body = "{\"user\": {\"email\": [\"Enter a valid email address.\"],"
				+ " \"username\": [\"Too short.\", \"Taken.\"], \"password\": []}}";
		assertEquals("email: Enter a valid email address.\nusername: Too short.,Taken.",
				ErrorMessages.getResponseMessage(reply(400, body)));
		// A top-level error_message is returned as it stands.
		assertEquals("Not found.", ErrorMessages.getAuthErrorMessage(
				new AuthError(reply(404, "{\"error_message\": \"Not found.\"}"))));
	}

	@Test
	public void plainTextBodyIsNamedByItsKeyword() {
		// A plain-text body is matched by keyword: "password" gives "Invalid password." and
		// "email" gives "Invalid email.". The 503 body has neither keyword, so it comes back as it
		// stands.
		assertEquals("Invalid password.", ErrorMessages.getResponseMessage(reply(400, "Bad password or email")));
		assertEquals("Invalid email.", ErrorMessages.getResponseMessage(reply(400, "No such email")));
		assertEquals("Server busy", ErrorMessages.getResponseMessage(reply(503, "Server busy")));
	}

	@Test
	public void unauthorizedReplacesTheBody() {
		ApiTokenResult reply = reply(401, "{\"error_message\": \"Invalid login credentials\"}");
		// For a 401, getResponseMessage still returns error_message, while getAuthErrorMessage
		// below swaps in its own text.
		assertEquals("Invalid login credentials", ErrorMessages.getResponseMessage(reply));
		assertTrue(ErrorMessages.getAuthErrorMessage(new AuthError(reply))
				.startsWith("Error occured while authenticating your account."));
	}
}
