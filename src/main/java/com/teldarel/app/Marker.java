/*
 * Declares no members, so implementing it only tags a type.
 */
package com.teldarel.app;

public interface Marker {
	
}
