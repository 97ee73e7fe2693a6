/*
 * Event carrying a requested main menu item and nothing else.
 */
package com.teldarel.app;

public final class MenuRequestEvent {
	
	public final MainMenuItem menuItem;
	
	public MenuRequestEvent(MainMenuItem menuItem) {
		this.menuItem = menuItem;
	}

}
