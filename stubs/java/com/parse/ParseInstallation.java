/*
 * Stand-in for the Parse Android SDK's ParseInstallation: one installation per app install, with a
 * random id kept in the app's preferences. saveInBackground stores it locally only.
 */
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ParseInstallation {

	private static ParseInstallation current;

	private final String installationId;

	private ParseInstallation(String installationId) {
		this.installationId = installationId;
	}

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (current == null) {
			SharedPreferences prefs = Parse.context.getSharedPreferences("parse_installation", Context.MODE_PRIVATE);
			String id = prefs.getString("installation_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
			}
			current = new ParseInstallation(id);
		}
		return current;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void saveInBackground() {
		Parse.context.getSharedPreferences("parse_installation", Context.MODE_PRIVATE).edit()
				.putString("installation_id", installationId).apply();
	}
}
