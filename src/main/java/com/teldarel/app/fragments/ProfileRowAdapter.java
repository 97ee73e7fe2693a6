/*
 * Rows for the own-profile screen: setUserDetails creates the canvas, new-posts and archived rows,
 * and setCounts supplies the numbers shown on the two counted rows. Auto-notify is off, so each
 * setter redraws once at its end.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetails;

final class ProfileRowAdapter extends ArrayAdapter<ProfileRow> {
	private int unreadCount=0;
	private int archivedCount=0;
	
	private final LayoutInflater inflater;
	
	public ProfileRowAdapter(Context c) {
		super(c, 0);
		inflater = LayoutInflater.from(c);
		setNotifyOnChange(false);
	}

	public void setUserDetails(UserDetails ud) {
		clear();

		// Null details leave the list empty; only the posts and archived rows are created with the
		// count flag set.
		if (ud!=null) {
			add(ProfileRow.create(R.string.view_my_canvas, R.drawable.home_my_canvas, false));
			add(ProfileRow.create(R.string.view_new_content_posts, R.drawable.home_new_content, true));
			add(ProfileRow.create(R.string.view_archived, R.drawable.home_archived, true));
		}
		
		notifyDataSetChanged();
	}
	
	public void setCounts(int unreadCount, int archivedCount) {
		this.unreadCount = unreadCount;
		this.archivedCount=archivedCount;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_profile_row, parent, false);
		}

		ProfileRow item = getItem(position);

		TextView label = (TextView) convertView.findViewById(android.R.id.text1);
		TextView count = (TextView) convertView.findViewById(android.R.id.text2);
		ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);

		label.setText(item.titleRes);

		if (item.hasCount) {
			count.setVisibility(View.VISIBLE);
			// The archived row shows archivedCount and any other counted row shows unreadCount;
			// e.g. counts 3 and 7 give 3 on new posts and 7 on archived.
			count.setText(String.valueOf(item.titleRes==R.string.view_archived ? archivedCount : unreadCount));
		}
		else {
			// INVISIBLE rather than GONE keeps the count's space in the canvas row.
			count.setVisibility(View.INVISIBLE);
		}
		
		icon.setImageResource(item.iconRes);

		return convertView;
	}
}
