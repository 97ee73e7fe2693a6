/*
 * Lists a user's profile as rows built by ContactDetailsAdapter. The user id and first name come
 * from the arguments, the adapter is set once the activity exists, and showDetails refills the
 * adapter whenever the base class supplies details. A click on a contact row runs that entry's
 * action, and a click on the canvas row posts a FragmentRequest for the user's canvas. The refresh
 * menu item reloads the details.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.FragmentRequest;
import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.profile.items.ListItem;

import de.greenrobot.event.EventBus;

/** Shows the user's profile. */
public class ProfileFragment extends BaseUserListFragment {

  public static ProfileFragment newInstance(long userId, String firstName) {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    args.putLong("uid", userId);
    args.putString("fn", firstName);
    fragment.setArguments(args);
    return fragment;
  }

  private String displayName;
  private long userId;
  private ContactDetailsAdapter adapter = null;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    displayName = args.getString("fn");
    // The default of -1 makes a missing id fail the check below; so does any negative id.
    userId = args.getLong("uid", -1);
    if (userId < 0) {
      // Fails during creation instead of later when the details load.
      throw new AssertionError("Profile id must be specified");
    }

    setHasOptionsMenu(true);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Created here because it needs the activity as its context.
    adapter = new ContactDetailsAdapter(getActivity());
    setListAdapter(adapter);
  }

  @Override public void onStart() {
    super.onStart();

    if (TextUtils.isEmpty(displayName)) {
      getSherlockActivity().setTitle(R.string.title_activity_contact);
    } else {
      getSherlockActivity().setTitle(getString(R.string.title_activity_contact_format, displayName));
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.profile_fragment, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    switch (item.getItemId()) {
      case R.id.menu_refresh:
        loadDetails(true);
        break;
      default:
        consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }

  @Override public void onListItemClick(ListView l, View v, int position, long id) {
    // Positions count the list's header views. Subtracting them gives the adapter index; for
    // example, with one header, a click at position 3 is item 2.
    final int index = position - l.getHeaderViewsCount();
    final ListItem item = adapter.getItem(index);
    // Maps the item type back to a RowType, which relies on item types being RowType ordinals.
    RowType type = RowType.values()[item.getItemType()];
    switch (type) {
      case CONTENT:
        ContactInfoRow row = (ContactInfoRow) item;
        row.getContactInfo().actionOnValue(getActivity());
        break;
      case VIEW_CANVAS:
        // The username comes from the base class's current details, not from the row.
        final String username = getUserDetails().getUser().getUsername();
        EventBus.getDefault().post(new FragmentRequest(UserCanvasFragment.newInstance(username)));
        break;
      default:
        // Passes the adjusted index to the superclass, not the raw position.
        super.onListItemClick(l, v, index, id);
    }
  }

  @Override protected long getUserId() {
    return userId;
  }

  @Override protected void showDetails(final UserDetails details) {
    if (details == null) {
      // A null value clears the list.
      adapter.setDetails(null); // clear
    } else {
      adapter.setDetails(details);
    }
    // Rebuilds the options menu so its items match the details just shown.
    getSherlockActivity().supportInvalidateOptionsMenu(); // Force the menus to resync
  }

  @Override protected boolean supportsRefresh() {
    return false;
  }

}
