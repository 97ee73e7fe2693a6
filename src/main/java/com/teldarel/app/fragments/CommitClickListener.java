/*
 * Click handler for the action bar's Done button; each click calls the owning fragment's
 * finishEditing.
 */
package com.teldarel.app.fragments;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
	final ConnectNetworksFragment owner;
	
	CommitClickListener(ConnectNetworksFragment caller) {
		this.owner=caller;
	}
	
	@Override
	public void onClick(View v) {
		owner.finishEditing();
	}
}
