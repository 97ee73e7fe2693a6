/*
 * Event object carrying the single main menu item it concerns.
 */
package com.teldarel.app;

public final class MenuItemEvent {

	public final MainMenuItem menuItem;
	
	public MenuItemEvent(MainMenuItem menuItem) {
		this.menuItem = menuItem;
	}
	
}
