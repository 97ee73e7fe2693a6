/*
 * Empty marker interface; it declares no methods.
 */
package com.teldarel.app.api;

public interface ApiTag {
}
