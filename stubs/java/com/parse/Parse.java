/*
 * Stand-in for the Parse Android SDK's Parse class (no served artifact has the calls the app makes).
 * It only keeps the application context for the installation id; no Parse server is contacted.
 */
package com.parse;

import android.content.Context;

public final class Parse {

	static Context context;

	private Parse() {
	}

	/**
	 * applicationId and clientKey are ignored in this stub, unlike Parse, which needs them to
	 * reach its server.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context.getApplicationContext();
	}
}
