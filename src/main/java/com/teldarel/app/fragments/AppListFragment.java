package com.teldarel.app.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base list fragment: from onCreate to onDestroy it is subscribed to the EventBus, if it has
 * onEvent handlers, so results that arrive while another activity is in front still reach it.
 */
public abstract class AppListFragment extends SherlockListFragment {
	private boolean registered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// register throws when the class has no onEvent method. The flag records success, so
			// onDestroy unregisters only what was registered.
			EventBus.getDefault().register(this);
			registered = true;
		} catch (EventBusException e) {
			// No onEvent handler: EventBus refuses such a subscriber, and nothing is to be delivered.
		}
	}

	@Override
	public void onDestroy() {
		if (registered) {
			EventBus.getDefault().unregister(this);
			registered = false;
		}
		// Unregisters before the superclass tears down.
		super.onDestroy();
	}
}
