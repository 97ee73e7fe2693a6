/*
 * Value object holding one selected main menu item, unchangeable once built.
 */
package com.teldarel.app;

public final class MenuSelection {

	public final MainMenuItem menuItem;
	
	public MenuSelection(MainMenuItem menuItem) {
		this.menuItem = menuItem;
	}
	
}
