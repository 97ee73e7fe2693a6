package com.teldarel.app.activities;

import android.app.Activity;

/**
 * Posted to close an activity: every BaseActivity whose class is the one held here finishes. Built
 * from an activity it takes that activity's class; a null activity matches nothing.
 */
public final class ActivityClassMatcher {

	private final Class<?> activityClass;

	public ActivityClassMatcher(Activity activity) {
		this(activity == null ? null : activity.getClass());
	}

	public ActivityClassMatcher(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

	public boolean matches(Activity activity) {
		// Classes must be equal, so an instance of a subclass of activityClass does not match, and
		// a null class matches nothing.
		return activityClass != null && activity != null && activityClass == activity.getClass();
	}

}
