/*
 * Immutable event posted when the login sequence empties, holding the user id, username value and
 * session id.
 */
package com.teldarel.app.auth;

public final class LoginCompleted {

    public final long userId;
    public final String username;
    public final String sessionId;

    public LoginCompleted(long userId, String username, String sessionId) {
        this.userId = userId;
        this.username = username;
        this.sessionId = sessionId;
    }
}
