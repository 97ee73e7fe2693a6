/*
 * Empty final class with no fields or methods; an instance carries information only through its
 * type.
 */
package com.teldarel.app.auth;

public final class AuthCancelled {
}
