/*
 * Side-menu list: each tap posts a MenuItemEvent over EventBus, and MenuSelection and
 * MenuRequestEvent events move the checked row to the item's stored position. A LoginCompleted
 * event rebuilds the adapter, since which items it shows depends on the session.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.MenuItemEvent;
import com.teldarel.app.MenuRequestEvent;
import com.teldarel.app.MenuSelection;
import com.teldarel.app.R;
import com.teldarel.app.auth.LoginCompleted;

import de.greenrobot.event.EventBus;

public class MenuFragment extends AppListFragment {
	private MenuAdapter menuAdapter;
	
	/**
	 * Last checked non-logout row, restored when logout is tapped.
	 */
	private int selectedIndex=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		menuAdapter = new MenuAdapter(getActivity());
		setListAdapter(menuAdapter);
		getListView().setItemChecked(MainMenuItem.HOME.ordinal(), true);
	}

	@Override
	public void onListItemClick(ListView listview, View itemView, int position, long id) {

		MainMenuItem item = menuAdapter.getItem(position);

		// Logout is never left checked: the previous selection is checked again, yet its event is
		// still posted.
		if (item == MainMenuItem.LOGOUT) {
			listview.setItemChecked(position, false);
			listview.setItemChecked(selectedIndex, true);
		}
		else {
			selectedIndex=position;
			listview.setItemChecked(position, true);
		}

		EventBus.getDefault().post(new MenuItemEvent(item));
	}
	
	public void onEventMainThread(MenuSelection menu) {
		this.getListView().setItemChecked(menu.menuItem.getPosition(), true);
	}
	
	public void onEventMainThread(MenuRequestEvent menu) {
		this.getListView().setItemChecked(menu.menuItem.getPosition(), true);
	}
	
	public void onEventMainThread(LoginCompleted msg) {
		// The event can arrive before onActivityCreated has built the adapter.
		if (menuAdapter!=null) {
			menuAdapter.reloadItems();
		}
	}
}
