package com.teldarel.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.R;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.SyncData;
import com.teldarel.app.data.UserDetailsData;
import com.teldarel.app.data.models.UserDetails;

/**
 * List of one user's profile. The details come from DataManager as UserDetailsData and are handed
 * to {@link #setUserDetails(UserDetails)}. The list's header is a field, with contact
 * suggestions, to share the profile with an email address or phone number, or as a link.
 */
public abstract class BaseUserListFragment extends AppListFragment {
	/**
	 * The last details received for this screen's user; null until the first arrive.
	 */
	private UserDetailsData userDetailsData = null;

	/**
	 * The user whose details were last asked for; details of other users are for other screens.
	 */
	private Long requestedUserId = null;

	/**
	 * Made in onViewCreated. The share buttons live in the same header, so share never runs before
	 * this is set.
	 */
	private AutoCompleteTextView shareField = null;

	/**
	 * Set when the view is made, again on Back to this screen, with a new and empty adapter.
	 */
	private boolean viewIsNew = false;

	/**
	 * Set while an invitation sent from here waits for its SyncData.
	 */
	private boolean sharePending = false;
	/**
	 * Kept for the SyncData reply, where it decides whether this screen shows the error.
	 */
	private boolean shareAsLink = false;

	/**
	 * The server id of the user whose profile is shown.
	 */
	protected abstract long getUserId();

	/**
	 * Whether the screen shows post counts, asked for again each time it returns.
	 */
	protected boolean isCountsEnabled() {
		return false;
	}

	/**
	 * Whether this class adds a refresh action; a screen with one of its own returns false.
	 */
	protected boolean supportsRefresh() {
		return true;
	}

	/**
	 * Receives the user's details, null when none are there yet. Passes them to showDetails.
	 */
	protected void setUserDetails(UserDetails details) {
		showDetails(details);
	}

	protected void showDetails(UserDetails details) {
	}

	protected UserDetails getUserDetails() {
		return userDetailsData == null ? null : userDetailsData.userDetails;
	}

	/**
	 * DataManager posts what it has at once and, when forced or stale, fetches from the server.
	 */
	protected void loadDetails(boolean force) {
		// Recorded before the fetch, since DataManager may post what it has at once, and
		// onEventMainThread drops details until this is set.
		requestedUserId = getUserId();
		DataManager.getInstance().fetchUserDetails(requestedUserId, force);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Added before the subclasses set their adapters in onActivityCreated.
		View header = getActivity().getLayoutInflater().inflate(R.layout.list_header_share, getListView(), false);
		shareField = (AutoCompleteTextView) header.findViewById(R.id.share_field);
		shareField.setAdapter(new ContactSearchAdapter(this));

		header.findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(false);
			}
		});
		header.findViewById(R.id.share_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(true);
			}
		});

		// Not selectable: the header holds the input field, not a row.
		getListView().addHeaderView(header, null, false);
		viewIsNew = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A first visit loads. A recreated view gets the held details again for its new adapter.
		// Otherwise only the counts are asked for.
		if (getUserDetails() == null) {
			loadDetails(false);
		} else if (viewIsNew) {
			setUserDetails(getUserDetails());
		} else if (isCountsEnabled()) {
			ApiMethods.getPostsCount(null);
		}
		// Cleared so that a plain resume of the same view does not push the details again.
		viewIsNew = false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (supportsRefresh()) {
			menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// Forced, so DataManager goes to the server even when its copy is fresh.
			loadDetails(true);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * An invitation needs the details' id, so nothing is sent before they are in. An address or
	 * number is required, except for a link.
	 */
	private void share(boolean asLink) {
		UserDetails details = getUserDetails();
		if (details == null) {
			return;
		}

		// Trimmed, so a field of spaces counts as empty.
		String target = shareField.getText().toString().trim();
		if (!asLink && TextUtils.isEmpty(target)) {
			shareField.setError(getString(R.string.error_field_required));
			return;
		}

		shareField.setError(null);
		// Set before the send, so the SyncData that answers it is taken as this screen's.
		sharePending = true;
		shareAsLink = asLink;
		// For a link the target may be empty.
		DataManager.getInstance().sendInvitation(details.getId(), target, null, asLink);
	}

	public void onEventMainThread(UserDetailsData data) {
		// Nothing has been asked for yet, so the data belongs to another screen.
		if (requestedUserId == null) {
			return;
		}

		// A failed fetch keeps the details shown; DataManager has told the user.
		if (data.hasError()) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			return;
		}

		UserDetails details = data.userDetails;
		// Null details pass through and clear the screen. Details of another user are ignored.
		if (details != null && !requestedUserId.equals(details.getUserId())) {
			return;
		}

		// The spinner shows while a fetch from the server follows.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(data.fetching);
		userDetailsData = data;
		setUserDetails(details);
	}

	/**
	 * A link comes back as the value and is handed to an app that sends text; an invitation sent
	 * by email or text message comes back without one.
	 */
	public void onEventMainThread(SyncData data) {
		if (!sharePending) {
			return;
		}
		// Cleared at once: only the first SyncData after a share is handled here.
		sharePending = false;

		if (data.hasError()) {
			// DataManager shows the error of an invitation itself, not that of a link.
			if (shareAsLink) {
				ErrorMessages.showErrorToast(data);
			}
		} else if (data.accessUrl != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, data.accessUrl);
			startActivity(Intent.createChooser(intent, getString(R.string.share_link)));
		} else {
			// Cleared only on success, so an address that failed stays in the field to be
			// corrected.
			shareField.setText("");
			Toast.makeText(getActivity(), R.string.share_sent, Toast.LENGTH_LONG).show();
		}
	}
}
