/*
 * Posted when an image source is picked; fromCamera is false for the gallery.
 */
package com.teldarel.app.fragments;

public final class ImagePickedEvent {
	public final boolean fromCamera;

	public ImagePickedEvent(boolean fromCamera) {
		this.fromCamera = fromCamera;
	}
}
