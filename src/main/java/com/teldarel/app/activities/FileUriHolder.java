package com.teldarel.app.activities;

import android.net.Uri;

/**
 * Carries the uri of a file that was just written, such as a newly picked profile picture.
 */
public final class FileUriHolder {

	/**
	 * Built with Uri.fromFile for the profile picture, so a file: uri.
	 */
	public final Uri uri;

	public FileUriHolder(Uri uri) {
		this.uri = uri;
	}

}
