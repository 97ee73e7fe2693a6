/*
 * The outcome of a login. Each constructor sets either the token or the error and leaves the other
 * null, so a result can carry neither.
 */
package com.teldarel.app.fragments;

public final class LoginResult {

  final Exception error;
  final String accessToken;

  public LoginResult(String accessToken) {
    this.error = null;
    this.accessToken = accessToken;
  }

  public LoginResult(Exception error) {
    this.error = error;
    this.accessToken = null;
  }

}
