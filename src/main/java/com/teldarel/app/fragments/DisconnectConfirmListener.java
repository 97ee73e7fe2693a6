/*
 * Confirmation-dialog listener for removing a connected network: only the positive button acts,
 * setting the fragment's loading state and deleting the network by id, with the Network object
 * attached under "network" for the ApiActiveResult handler.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.models.Network;

class DisconnectConfirmListener implements DialogClickListener {
	final ConnectNetworksFragment owner;
	private final Network network;
	
	DisconnectConfirmListener(ConnectNetworksFragment caller, Network n) {
		this.owner=caller;
		this.network=n;
	}

	@Override
	public void onPositiveClick(int requestCode) {
		owner.setLoading(true);

		ApiMethods.deleteNetwork(
				network.getId(), 
				ApiParams.create(1)
				.add("network", network));
	}

	@Override
	public void onNegativeClick(int requestCode) {}

	@Override
	public void onNeutralClick(int requestCode) {}
}
