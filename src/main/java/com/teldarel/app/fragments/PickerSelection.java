package com.teldarel.app.fragments;

/**
 * Posted when an item of a StringPickerDialogFragment is tapped: the picker's id, the item's index
 * and its text.
 */
public final class PickerSelection {

	public final int pickerId;
	public final int index;
	public final String text;

	/**
	 * The fields are final, so every subscriber sees the same selection.
	 */
	public PickerSelection(int pickerId, int index, String text) {
		this.pickerId = pickerId;
		this.index = index;
		this.text = text;
	}

}
