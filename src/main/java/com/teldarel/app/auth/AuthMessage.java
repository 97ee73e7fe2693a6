/*
 * Immutable pair of a message text and an availability flag, posted by the manager after an
 * availability result.
 */
package com.teldarel.app.auth;

public final class AuthMessage {

    public final String message;

    public final boolean isAvailable;

    public AuthMessage(String message, boolean isAvailable) {
        this.message = message;
        this.isAvailable = isAvailable;
    }
}
