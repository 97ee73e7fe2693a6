/*
 * Stand-in for the Parse Android SDK's PushService: it keeps the activity that a push would open.
 * No push is ever received.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {

	static Class<? extends Activity> defaultCallback;

	private PushService() {
	}

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultCallback = cls;
	}
}
