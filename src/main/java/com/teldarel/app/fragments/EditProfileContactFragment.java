/*
 * Edits the signed-in user's contact info as a list. A first load asks DataManager for the session
 * user's details, and the UserDetailsData event stores them and hands them to the adapter. save
 * syncs the adapter's phones, e-mails, websites and handles with the session, then always finishes
 * editing.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.R;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.UserDetailsData;
import com.teldarel.app.data.models.UserDetails;

/**
 * Fragment for editing the user's profile's contact info
 */
public class EditProfileContactFragment extends EditProfileFragment
{
    /**
     * Null until loaded or after an error event; it decides whether loadProfile requests details
     * or reuses them.
     */
    private UserDetails userDetails = null;
    private ProfileAdapter adapter = null;
    
    @Override
    protected int getTitleResId() {
        return R.string.title_activity_edit_profile_contact_info;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        final SherlockFragmentActivity activity = getSherlockActivity();
        adapter = new ProfileAdapter(activity, activity.getSupportFragmentManager());
        setListAdapter(adapter);

        loadProfile();
    }
    
    private void loadProfile() {
        if (userDetails == null) {
            final AuthManager am = AuthManager.getInstance();
            final AuthSession session = am.getSession();
            if (session == null) {
                ErrorMessages.showNoUserToast();
            } else {
                final DataManager dm = DataManager.getInstance();
                dm.refreshUserDetails(session.userId);
            }
        } else {
            // Details already held are refreshed in place and rebound without a new request.
            userDetails.safeRefresh();
            updateAdapter();
        }
    }
    
    private void updateAdapter() {
        adapter.setUserDetails(userDetails);
    }
    
    @Override
    protected void save() {
        final AuthManager am = AuthManager.getInstance();
        final AuthSession session = am.getSession();
        if (session == null) {
            ErrorMessages.showNoUserToast();
        } else {
            final DataManager dm = DataManager.getInstance();

            // Focus leaves the input fields before the lists are read.
            contentView.requestFocus();
            contentView.requestFocusFromTouch();
            
            // Each list is synced on its own, in this order, with the same session.
            dm.syncContactInfos(adapter.getPhones(), session);
            dm.syncContactInfos(adapter.getEmails(), session);
            dm.syncContactInfos(adapter.getWebsites(), session);
            dm.syncContactInfos(adapter.getHandles(), session);
        }
        
        finishEditing();
    }
    
    public void onEventMainThread(UserDetailsData msg) {
        if (msg.hasError()) {
            userDetails = null;
            ErrorMessages.showErrorToast(msg);
        } else {
            userDetails = msg.userDetails;
            updateAdapter();
        }
    }
}
