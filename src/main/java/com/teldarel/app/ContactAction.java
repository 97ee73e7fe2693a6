/*
 * Maps a contact field type to an Android intent. Email sends a mailto SENDTO intent, phone opens
 * the dialer with the number, website opens the URL with a view intent, and handle does nothing.
 * Each launch returns true only if startActivity returned without throwing, so a missing handler
 * app yields false rather than a crash.
 */
package com.teldarel.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public enum ContactAction {

	EMAIL("email") {
		@Override
		public boolean launch(Activity activity, String value) {
			boolean success = false;
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setType("text/html");
				intent.setData(Uri.parse("mailto:" + value));
				activity.startActivity(intent);
				success = true;
			} catch (Exception e) {
			}
			return success;
		}
	},
	PHONE("phone") {
		@Override
		public boolean launch(Activity activity, String value) {
			boolean success = false;
			try {
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
				success = true;
			} catch (Exception e) {
			}
			return success;
		}
	},
	WEBSITE("website") {
		@Override
		public boolean launch(Activity activity, String value) {
			boolean success = false;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
				activity.startActivity(intent);
				success = true;
			} catch (Exception e) {
			}
			return success;
		}
	},
	HANDLE("handle") {
		@Override
		public boolean launch(Activity activity, String value) {
			// Always reports failure; handles have no action to launch.
			return false;
		}
	};
	
	public final String type;
	
	private ContactAction(final String type) {
		this.type = type;
	}
	
	public abstract boolean launch(Activity activity, String value);

}
