/*
 * Builds the image-source chooser: a photo-capture item when the device can take a photo, always a
 * gallery item, and a cancel button.
 */
package com.teldarel.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import com.teldarel.app.App;
import com.teldarel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickImageDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity activity = getActivity();
		// The camera is offered only when the device has the camera feature and
		// App.canHandleIntent accepts the image-capture action.
		boolean withCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) 
			&& App.canHandleIntent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<String> items = new ArrayList<String>();
		// Labels map to true for the camera and false for the gallery; PickImageClickListener
		// looks the tapped label up here.
		Map<String, Boolean> itemMap=new HashMap<String, Boolean>();
		String cameraItem, galleryItem;
		if (withCamera) {
			items.add(cameraItem = getString(R.string.take_photo));
			itemMap.put(cameraItem, true);
		}

		items.add(galleryItem = getString(R.string.choose_photo));
		itemMap.put(galleryItem, false);

		// The cancel button has no listener, so it only closes the dialog.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.title_dialog_pick_image)
				.setItems(items.toArray(new String[items.size()]), new PickImageClickListener(this, itemMap, items))
				.setPositiveButton(android.R.string.cancel, null)
				.create();
	}
}
