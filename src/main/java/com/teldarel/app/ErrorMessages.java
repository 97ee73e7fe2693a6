/*
 * Turns failed API responses and auth errors into user-facing text and toasts. Both message
 * getters pass their text through parseErrorBody, which reads it as a JSON object. A top-level
 * error_message wins; otherwise nested field maps are flattened into "field: msg1,msg2" lines.
 * Text that is not JSON falls back to keyword-based wording or the raw text. A 401 status swaps in
 * fixed text, and in showErrorToast it also posts a LogoutEvent on the EventBus.
 */
package com.teldarel.app;

import android.widget.Toast;

import com.teldarel.app.auth.AuthError;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class ErrorMessages {

	public static final String getResponseMessage(ApiResponse response) {
		if (!response.hasError()) {
			return "";
		}
		String message = response.message;
		switch (response.statusCode) {
			// The fixed text is not JSON, so parseErrorBody falls into its catch and, matching no
			// keyword, returns it unchanged.
			case 401:
				message = "Invalid login credentials";
				break;
		}
		return parseErrorBody(message);
	}
	
	public static final String getAuthErrorMessage(AuthError error) {
		String message = error.message;
		// The replacement text contains none of the catch-block keywords, so it likewise comes
		// back unchanged.
		if (error.code == 401) {
			message = "Error occured while authenticating your account.\n" +
					"Create a new account using the \"Sign up\" option first if you have never signed into placard.example before.";
		}
		
		return parseErrorBody(message);
	}
	
	/**
	 * Any exception, including a null response, is swallowed. For a 401, the logout event is
	 * posted before the toast is shown.
	 */
	public static void showErrorToast(ApiResponse response) {
		try {
			if (!response.hasError()) {
				return;
			}
			
			if (response.statusCode == 401) {
				EventBus.getDefault().post(new LogoutEvent());
			}
			
			Toast.makeText(App.getInstance(), getResponseMessage(response), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unlike showErrorToast, this always posts a LogoutEvent.
	 */
	public static void showNoUserToast() {
		Toast.makeText(App.getInstance(), R.string.msg_no_logged_in_user, Toast.LENGTH_LONG).show();
		EventBus.getDefault().post(new LogoutEvent());
	}

	@SuppressWarnings("unchecked")
	private static final String parseErrorBody(String body) {
		StringBuilder sb = new StringBuilder();

		try {
			Map<String, Object> errors = JsonMapper.fromJsonType(body, new ErrorBodyTypeReference());

			if (errors.containsKey("error_message")) {
				sb.append(errors.get("error_message"));
			} else {
				for (Entry<String, Object> entry : errors.entrySet()) {
					if (entry.getValue() instanceof Map<?, ?>) {
						for (Entry<String, Object> errorEntry : ((Map<String, Object>) entry.getValue())
								.entrySet()) {

							if (errorEntry.getValue() instanceof String[]) {
								String[] messages = (String[]) errorEntry.getValue();

								if (messages.length == 0) {
									continue;
								}

								if (sb.length() > 0) {
									sb.append("\n");
								}

								sb.append(errorEntry.getKey()).append(": ");

								for (String message : messages) {
									sb.append(message).append(",");
								}

								if (sb.length() > 0) {
									// Drops the trailing comma left by the loop above.
									sb.setLength(sb.length() - 1);
								}
							} else if (errorEntry.getValue() instanceof List<?>) {
								List<String> messages = (List<String>) errorEntry
										.getValue();

								if (messages.size() == 0) {
									continue;
								}

								if (sb.length() > 0) {
									sb.append("\n");
								}

								sb.append(errorEntry.getKey()).append(": ");

								for (String message : messages) {
									sb.append(message).append(",");
								}

								if (sb.length() > 0) {
									sb.setLength(sb.length() - 1);
								}
							} else {
								if (sb.length() > 0) {
									sb.append("\n");
								}

								// Scalar values such as strings or numbers are appended through
								// their toString.
								sb.append(errorEntry.getKey()).append(": ").append(errorEntry.getValue());
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Keyword order matters: text mentioning both password and email yields the password
			// message.
			if (body.contains("password")) {
				body = "Invalid password.";
			} else if (body.contains("username")) {
				body = "Invalid username. Enter your Placard name or an email that you registered with.";
			} else if (body.contains("email")) {
				body = "Invalid email.";
			}
			sb.append(body);
		}

		// Reached when the JSON held nothing usable, e.g. {} or only top-level scalars, so the
		// user still gets the generic message.
		if (sb.length() == 0) {
			sb.append(App.getInstance().getString(R.string.msg_unexpected_error));
		}

		return sb.toString();
	}
}
