package com.teldarel.app.activities;

import android.app.Activity;

/**
 * Asks the activity of the given class to act on a flag; EditProfileActivity reads it as "from the
 * camera" (true) or "from the gallery" (false). Not an ActivityClassMatcher, so posting it closes
 * nothing.
 */
public final class FlaggedActivityMatcher {

	public final boolean flag;
	private final Class<?> activityClass;

	public FlaggedActivityMatcher(boolean flag, Class<?> activityClass) {
		this.flag = flag;
		this.activityClass = activityClass;
	}

	public boolean matches(Activity activity) {
		// Exact class match: a subclass instance, a null class or a null activity never matches.
		return activityClass != null && activity != null && activityClass == activity.getClass();
	}

}
