/*
 * Immutable snapshot of the logged-in user, built either from the map stored in preferences or
 * directly after the user-details step succeeds. The private constructor is reached only through
 * the two factories.
 */
package com.teldarel.app.auth;

import java.util.Map;

public final class AuthSession {
    public final long userId;
    public final String username;
    public final String password;
    public final AuthNetwork mechanism;
    public final boolean isBusinessUser;

    /**
     * Returns null for a null map. user_id may be any Number, so an Integer or a Long both work.
     * auth_mechanism must be an AuthNetwork constant name such as "EMAIL", or valueOf throws.
     * is_business_user must be present to unbox.
     */
    public static AuthSession fromMap(final Map<String, Object> params) {
        return params == null ? null :
                new AuthSession(
                        ((Number) params.get("user_id")).longValue(),
                        (String) params.get("username"),
                        (String) params.get("password"),
                        AuthNetwork.valueOf(((String) params.get("auth_mechanism"))),
                        ((Boolean) params.get("is_business_user")));
    }

    public static AuthSession create(long userId, String username, String password,
                                     AuthNetwork mechanism, boolean isBusinessUser) {
        return new AuthSession(userId, username, password, mechanism, isBusinessUser);
    }

    private AuthSession(long userId, String username, String password,
                        AuthNetwork mechanism, boolean isBusinessUser) {
        this.userId = userId;
        this.username = username;
        this.password = password;
        this.mechanism = mechanism;
        this.isBusinessUser = isBusinessUser;
    }
}
