package com.teldarel.app.auth;

/**
 * A Sticky event that indicates a request refreshing the session's web cookies is pending. It is
 * posted when a cookie refresh starts, which also happens at the end of a login.
 *
 * It is removed when the response of that request arrives.
 */
public final class AuthPending {
}
