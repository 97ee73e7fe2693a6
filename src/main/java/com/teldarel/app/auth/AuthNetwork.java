/*
 * Login mechanisms. The name is sent as the account identifier for OAuth logins and is null for
 * EMAIL.
 */
package com.teldarel.app.auth;

public enum AuthNetwork {
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    EMAIL(null);

    public final String name;

    AuthNetwork(String name) {
        this.name = name;
    }
}
