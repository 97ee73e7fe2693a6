/*
 * Adapter for the side menu, built from MainMenuItem values and showing each item's icon and
 * title. reloadItems rebuilds the list and numbers the kept items, and MenuFragment uses those
 * numbers to check rows.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;

final class MenuAdapter extends ArrayAdapter<MainMenuItem> {
	private final Context context;
	private final LayoutInflater inflater;
	
	public MenuAdapter(Context context) {
		super(context, 0);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		// Auto-notify is off so that clear and each add in reloadItems don't each redraw; one
		// notifyDataSetChanged runs at the end.
		setNotifyOnChange(false);
		
		reloadItems();
	}

	public void reloadItems() {
		clear();
		
		int position=0;
		
		AuthSession authsession=AuthManager.getInstance().getSession();
		
		for (MainMenuItem item : MainMenuItem.values()) {
			// TEAM_MEMBERS stays only with no session or a business user, and positions count kept
			// items only: if it is dropped, the next item takes its position.
			if (item!=MainMenuItem.TEAM_MEMBERS || authsession==null || authsession.isBusinessUser) {
				item.setPosition(position++);;
				add(item);
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_menu_row, null);
		}

		MainMenuItem item = getItem(position);

		ImageView imageView = (ImageView) convertView.findViewById(android.R.id.icon);
		
		// A non-positive iconRes hides the icon with GONE, so the image takes no space in the row.
		if (item.iconRes>0) {
			imageView.setImageResource(item.iconRes);
			imageView.setVisibility(View.VISIBLE);
		}
		else {
			imageView.setVisibility(View.GONE);
		}

		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		textView.setText(item.titleRes);

		return convertView;
	}
}
