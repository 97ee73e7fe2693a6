package com.teldarel.app.fragments;

/**
 * One row of the home list: its title, its icon and whether it shows a count.
 */
final class ProfileRow {

	public final int titleRes;
	public final int iconRes;
	public final boolean hasCount;

	/**
	 * An immutable row. titleRes also tells the adapter which count to show.
	 */
	public static ProfileRow create(int titleRes, int iconRes, boolean hasCount) {
		return new ProfileRow(titleRes, iconRes, hasCount);
	}

	private ProfileRow(int titleRes, int iconRes, boolean hasCount) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.hasCount = hasCount;
	}

}
