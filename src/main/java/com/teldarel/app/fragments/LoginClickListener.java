/*
 * Click handler for the login button in the networks screen's empty view; it asks AuthManager to
 * launch login from the fragment's activity.
 */
package com.teldarel.app.fragments;

import android.view.View;

import com.teldarel.app.auth.AuthManager;

class LoginClickListener implements View.OnClickListener {
	final ConnectNetworksFragment owner;

	LoginClickListener(ConnectNetworksFragment caller) {
		this.owner=caller;
	}
	
	@Override
	public void onClick(View v) {
		AuthManager.getInstance().launchLogin(owner.getActivity());
	}
}
