/*
 * Top-level edit-profile menu: rows come from the edit_profile_items string array, a tap on rows 0
 * to 2 launches EditProfileActivity with that editor's code, and row 3 shows the branding message
 * dialog.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldarel.app.R;
import com.teldarel.app.activities.EditProfileActivity;

public class EditProfileSelectFragment extends AppListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The row order in this string array must match the switch in onListItemClick, where
		// positions beyond 3 do nothing.
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_edit_profile_select, android.R.id.text1, getResources().getStringArray(R.array.edit_profile_items)));
	}
	
	@Override
	public void onListItemClick(ListView listview, View itemView, int position, long id) {
		switch (position) {
			case 0:
				openAboutEditor();
				break;
			case 1:
				openContactInfoEditor();
				break;
			case 2:
				openNetworksEditor();
				break;
			case 3:
				showBrandingDialog();
				break;
		}
	}
	
	private void openAboutEditor() {
		// Each editor is opened with its own code: 50, 51 and 52 for about, contact info and networks.
		EditProfileActivity.launch(getActivity(), 50);
	}
	
	private void openContactInfoEditor() {
		EditProfileActivity.launch(getActivity(), 51);
	}
	
	private void openNetworksEditor() {
		EditProfileActivity.launch(getActivity(), 52);
	}
	
	/**
	 * Shows a message dialog and does not open an editor.
	 */
	private void showBrandingDialog() {
		MessageDialogFragment.showMessage(getFragmentManager(), R.string.msg_branding);
	}
}
