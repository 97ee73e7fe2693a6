/*
 * Own-profile screen built on BaseUserListFragment, showing canvas, posts and archived rows for
 * the session user. Once user details arrive, the rows are filled and a post-count request is
 * sent, and the ApiMapResult handler reads unread and archived counts into ProfileRowAdapter. Row
 * taps and the create-post menu item post FragmentRequest events over EventBus.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.FragmentRequest;
import com.teldarel.app.R;
import com.teldarel.app.api.ApiMapResult;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.data.models.UserDetails;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MyIconFragment extends BaseUserListFragment {
	private ProfileRowAdapter profileAdapter = null;

	public static MyIconFragment newInstance() {
		return new MyIconFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		profileAdapter = new ProfileRowAdapter(getActivity());
		setListAdapter(profileAdapter);
	}

	@Override
	protected long getUserId() {
		// Reads the current session's userId, so a session must exist whenever this is called.
		return AuthManager.getInstance().getSession().userId;
	}

	@Override
	protected void setUserDetails(UserDetails d) {
		// Null details clear the rows, and then no count request is made.
		profileAdapter
				.setUserDetails(d);

		if (d != null) {
			// Start fetching new post counts
			ApiMethods.getPostsCount(null);
		}
	}

	@Override
	protected boolean isCountsEnabled() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_icon_fragment, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_create_post:
				// Takes the username from the loaded user, so this item relies on user details
				// being set.
				EventBus.getDefault().post(
						new FragmentRequest(CreatePostFragment.newInstance(getUserDetails().getUser()
								.getUsername())));
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView listview, View itemView, int position, long id) {
		// Removes header rows so 0 = canvas, 1 = posts, 2 = archived, matching ProfileRowAdapter's
		// row order.
		position -= listview.getHeaderViewsCount();
		String username = getUserDetails().getUser().getUsername();
		HeaderWebFragment f = null;
		switch (position) {
			case 0:
				f = UserCanvasFragment.newInstance(username);
				break;
			case 1:
				f = PostsFragment.newInstance(username);
				break;
			case 2:
				f = ArchivedPostsFragment.newInstance(username);
				break;
		}

		// Positions outside 0..2 leave f null and post nothing.
		if (f != null) {
			EventBus.getDefault().post(new FragmentRequest(f));
		}
	}

	/**
	 * Handles any ApiMapResult. The counts live in a nested "count" map whose values may be any
	 * Number: e.g. {"unread": 3, "archived": 7.0} gives 3 and 7, and a missing key gives 0.
	 */
	public void onEventMainThread(ApiMapResult result) {
		int unreadCount = 0;
		int archivedCount = 0;

		try {
			@SuppressWarnings("unchecked")
			Map<String, Number> count = (Map<String, Number>) result.values.get("count");

			if (count != null) {
				Number unread = count.get("unread"), archived = count.get("archived");
				unreadCount = unread != null ? unread.intValue() : 0;
				archivedCount = archived != null ? archived.intValue() : 0;
			}

		}
		catch (Exception e) {
			// malformed response: counts stay at zero
		}

		// Both counts are set on every result, so a response without a "count" map resets them to
		// zero.
		profileAdapter.setCounts(unreadCount, archivedCount);
	}
}
