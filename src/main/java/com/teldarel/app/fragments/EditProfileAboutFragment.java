/*
 * Edits the about section of the signed-in user's profile as a list of items. onActivityCreated
 * installs the adapter and loads details: on the first call DataManager is asked to refresh them
 * for the session user, and onEventMainThread(UserDetailsData) stores the result and fills the
 * adapter. save copies the adapter's holder into those details, syncs them and ends editing, while
 * the image events pass a picked image on and put its file URI into the avatar.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.R;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.activities.FileUriHolder;
import com.teldarel.app.activities.FlaggedActivityMatcher;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.UserDetailsData;
import com.teldarel.app.data.models.UserDetails;

import de.greenrobot.event.EventBus;

/**
 * Fragment for editing the user's profile's about content
 */
public class EditProfileAboutFragment extends EditProfileFragment
{
	/**
	 * Null until a successful details event, and reset to null by an error event so the next load
	 * requests again.
	 */
	private UserDetails userDetails = null;
    private ProfileAboutAdapter adapter = null;
    
    @Override
    protected int getTitleResId() {
        return R.string.title_activity_edit_profile_about;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        final SherlockFragmentActivity activity = getSherlockActivity();
        adapter = new ProfileAboutAdapter(activity, activity.getSupportFragmentManager());
        setListAdapter(adapter);
        
        loadProfile();
    }
    
    private void loadProfile() {
        if (userDetails == null) {
            final AuthManager am = AuthManager.getInstance();
            final AuthSession session = am.getSession();
            // Without a session nothing is requested and the list stays empty.
            if (session == null) {
                ErrorMessages.showNoUserToast();
            } else {
                final DataManager dm = DataManager.getInstance();
                dm.refreshUserDetails(session.userId);
            }
        } else {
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
        } else if (userDetails != null) {
            final DataManager dm = DataManager.getInstance();

            // Focus moves to the content view, off the input field being edited, before the
            // holder's values are read.
            contentView.requestFocus();
            contentView.requestFocusFromTouch();
            
            adapter.getHolder().toUserDetails(userDetails);
            dm.syncUserDetails(userDetails, session);
        }
        
        // Runs in every case, so without a session or loaded details the editor closes without
        // syncing.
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
    
    public void onEvent(ImagePickedEvent event) {
        EventBus.getDefault().post(new FlaggedActivityMatcher(event.fromCamera, EditProfileActivity.class));
    }
    
    public void onEventMainThread(FileUriHolder event) {
        adapter.setProfileImage(event.uri.toString());
    }
}
