package com.teldarel.app.auth;

/**
 * A Sticky event that indicates the login process is in progress. It gets posted as soon as a
 * login starts.
 *
 * It is removed when the login sequence is completed, a validation fails or an error occurs
 * during the sequence.
 */
public final class LoginInProgress {
}
