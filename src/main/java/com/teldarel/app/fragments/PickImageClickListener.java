/*
 * Dialog item handler that maps the tapped label back to its image source and posts an
 * ImagePickedEvent before dismissing.
 */
package com.teldarel.app.fragments;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

class PickImageClickListener implements DialogInterface.OnClickListener {
	final PickImageDialogFragment dialog;
	private final Map<String, Boolean> itemMap;
	private final List<String> items;
	
	PickImageClickListener(PickImageDialogFragment caller, Map<String, Boolean> map, List<String> list) {
		this.dialog=caller;
		this.itemMap=map;
		this.items=list;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// which indexes items in dialog order; e.g. with a camera, 0 is the photo item (true) and
		// 1 is the gallery (false).
		EventBus.getDefault().post(
				new ImagePickedEvent(itemMap.get(items.get(which))));
		dialogInterface.dismiss();
	}
}
