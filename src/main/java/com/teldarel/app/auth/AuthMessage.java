package com.teldarel.app.auth;

public final class AuthMessage {

    public final String message;

    public final boolean isRequired;

    public AuthMessage(String message, boolean isNew) {
        this.message = message;
        this.isRequired = isNew;
    }
}
