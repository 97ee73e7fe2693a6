package com.teldarel.app.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * Base activity, subscribed to the EventBus from onCreate to onDestroy, so events posted while
 * another activity is in front still arrive. It finishes when an ActivityClassMatcher matches it.
 */
public abstract class BaseActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching an activity being torn
		// down; a missed unregister leaves it held by the bus.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(ActivityClassMatcher event) {
		if (event.matches(this)) {
			finish();
		}
	}
}
