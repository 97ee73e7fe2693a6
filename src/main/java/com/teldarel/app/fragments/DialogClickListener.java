package com.teldarel.app.fragments;

/**
 * Listener interface for simple dialogs
 */
public interface DialogClickListener {
	
	/**
	 * The id passed is the dialog id set on the DialogParams.
	 */
	public void onPositiveClick(int id);

	public void onNegativeClick(int id);

	public void onNeutralClick(int id);
}
