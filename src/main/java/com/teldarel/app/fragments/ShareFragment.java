/*
 * Shows the signed-in user's share history in a list and lets the user refresh it, open or create
 * the matching device contact, and edit a note on each share. Each resume shows the loader and
 * then either prompts for login or asks DataManager to fetch shares. The results come back as
 * ShareListData events on the main thread, and these update the shares field, the loading
 * indicators and the adapter. Note editing is a round trip: editNote remembers the share and opens
 * a TextEntryDialogFragment with operation id 11, and onEvent(TextEntryResult) applies and syncs
 * the text when that id comes back.
 */
package com.teldarel.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.MenuRequestEvent;
import com.teldarel.app.R;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.ShareListData;
import com.teldarel.app.data.ToggleData;
import com.teldarel.app.data.models.Share;
import com.teldarel.app.views.EmptyRelativeLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareFragment extends AppListFragment {

    /**
     * Session read on each resume; null means no one is signed in.
     */
    private AuthSession account = null;
    private List<Share> shares = null;
    private ShareAdapter adapter = null;
    private EmptyRelativeLayout emptyLayout = null;
    /**
     * The share whose note is being edited, held weakly so the dialog round trip does not keep it
     * alive. If it is collected before the result arrives, the entered note is dropped.
     */
    private WeakReference<Share> editingShare = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share_activity, container, false);
        emptyLayout = (EmptyRelativeLayout) root.findViewById(android.R.id.empty);

        // The empty view doubles as the login prompt; its button starts the login flow.
        View loginButton = emptyLayout.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthManager.getInstance().launchLogin(getActivity());
            }
        });

        TextView loadingMessage = (TextView) emptyLayout.findViewById(R.id.loading_message);
        loadingMessage.setText(R.string.loading_share_activity);

        View startButton = emptyLayout.findViewById(R.id.start_sharing);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks, through the event bus, for the HOME menu item so the user can start
                // sharing.
                EventBus.getDefault().post(new MenuRequestEvent(MainMenuItem.HOME));
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ShareAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts in the loading state. The adapter is fed whatever shares were kept from before,
        // and these are replaced once a ShareListData event arrives.
        emptyLayout.showLoading();
        loadShares();
        updateAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the action-bar spinner that a running fetch may have switched on, so it does
        // not stay visible after leaving this screen.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share_activity_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh asks DataManager to load shares with true; the outcome arrives as a
                // ShareListData event.
                DataManager.getInstance().loadShares(true);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The holder filled in by ShareAdapter carries this row's contact value and whether it is
        // an email.
        ShareViewHolder holder = (ShareViewHolder) v.getTag();
        Activity activity = getActivity();

        long contactId = -1;
        Cursor c = null;
        try {
            ContentResolver cr = activity.getContentResolver();
            // Looks for a device data row whose value and MIME type match this share, sorted with
            // primary rows first, and takes the CONTACT_ID of the first row.
            c = cr.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID},
                    ContactsContract.CommonDataKinds.Phone.NUMBER + "=? AND " +
                    ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{
                        holder.contact,
                        holder.isEmail ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE :
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    },
                    ContactsContract.Data.IS_PRIMARY + " DESC");
            // With no matching row, or with any exception during the lookup, contactId stays at
            // -1.
            if (c.moveToFirst()) {
                contactId = c.getLong(0);
            }
        } catch (Exception e) {
            /* lookup failed; treated as no matching contact */
        } finally {
            if (null != c) {
                c.close();
            }
        }

        // A found contact opens in the contacts app; otherwise the user is taken to create one
        // prefilled with the address or number.
        if (contactId > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_URI,
                    String.valueOf(contactId)));
            activity.startActivity(intent);
        } else {
            // EXTRA_FORCE_CREATE skips asking and goes straight to adding a contact with this mailto: or
            // tel: value.
            Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT);
            // The scheme follows the share type, so a phone share with 5550100 becomes
            // tel:5550100.
            intent.setData(Uri.parse(
                    (holder.isEmail ? "mailto:" : "tel:") + holder.contact));
            intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
            startActivity(intent);
        }
    }

    void editNote(Share share) {
        editingShare = new WeakReference<Share>(share);
        /* 11 identifies the share note edit in the resulting TextEntryResult */
        TextEntryDialogFragment.showEntryDialogWithText(
                11, getFragmentManager(), R.string.text_entry_default_hint, share.getNote());
    }

    /**
     * With no session, the list is cleared and the login prompt shown. Otherwise the fetch runs
     * and its result arrives later as a ShareListData event.
     */
    private void loadShares() {
        account = AuthManager.getInstance().getSession();
        if (null == account) {
            shares = null;
            emptyLayout.showLoginPrompt();
        } else {
            DataManager.getInstance().fetchShares();
        }
    }

    private void updateAdapter() {
        adapter.setShares(shares);
    }

    /**
     * fetching means a fetch is running: with no data yet the full-page loader shows, otherwise
     * just the action-bar spinner over the old list.
     */
    public void onEventMainThread(ShareListData shareList) {
        if (shareList.fetching) {
            if ((null == shareList.shares) || (0 == shareList.shares.size())) {
                emptyLayout.showLoading();
            } else {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            }
        } else {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            emptyLayout.hideLoading();
        }
        // An error only shows a toast and keeps the shares already shown. A successful event
        // replaces them, even with null, which empties the list.
        if (shareList.hasError()) {
            ErrorMessages.showErrorToast(shareList);
        } else {
            shares = shareList.shares;
        }
        updateAdapter();
    }

    public void onEventMainThread(ToggleData toggleResult) {
        // Toggle results are acted on only when they fail, by showing an error toast.
        if (toggleResult.hasError()) {
            ErrorMessages.showErrorToast(toggleResult);
        }
    }

    /**
     * Every TextEntryResult reaches this method, so it filters on its own id of 11 and ignores
     * others, such as 12 for team member notes.
     */
    public void onEvent(TextEntryResult entry) {
        if (entry.opId == 11) {
            Share editingShare = (null == this.editingShare) ? null : this.editingShare.get();
            if (!entry.cancelled && (null != editingShare)) {
                // The note is trimmed and stamped with the current time before DataManager syncs
                // the share.
                editingShare.setNote(entry.text.trim());
                editingShare.setUpdated(System.currentTimeMillis());
                DataManager.getInstance().syncShare(editingShare);
            }
            // The reference is dropped on cancel too, so a later result cannot apply to this
            // share.
            if (null != this.editingShare) {
                this.editingShare.clear();
                this.editingShare = null;
            }
            // Redraws the rows so the note icon shows whether the share now has a note.
            adapter.notifyDataSetChanged();
        }
    }

}
