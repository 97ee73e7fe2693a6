/*
 * Empty interface that declares no methods or constants of its own.
 */
package com.teldarel.app.auth;

public interface AuthMarker {
}
