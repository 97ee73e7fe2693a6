/*
 * Immutable error value that the login code posts on the event bus. Its type tells which input
 * field failed or that a server call failed. Field errors resolve their text from a string
 * resource through the app instance and keep code at -1. HTTP errors copy the response's message
 * and status code. The error field is null in both constructors.
 */
package com.teldarel.app.auth;

import com.teldarel.app.ApiResponse;
import com.teldarel.app.App;

public final class AuthError {

    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_USERNAME = 1;
    public static final int TYPE_PASSWORD = 2;
    public static final int TYPE_HTTP_ERROR = 3;

    public final int type;
    public final String message;
    public final int code;
    public final Exception error;

    public AuthError(int type, int stringRes) {
        this.type = type;
        this.message = App.getInstance().getString(stringRes);
        this.code = -1;
        this.error = null;
    }

    public AuthError(ApiResponse response) {
        this.type = TYPE_HTTP_ERROR;
        this.message = response.message;
        this.code = response.statusCode;
        this.error = null;
    }
}
