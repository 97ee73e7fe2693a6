/*
 * Base for the profile editor lists: it sets the title from getTitleResId, places a save button in
 * the action bar and routes the home, cancel and save menu items. Subclasses implement save and
 * end it with finishEditing, which posts an ActivityClassMatcher for EditProfileActivity and
 * clears the DataManager cache.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.R;
import com.teldarel.app.activities.ActivityClassMatcher;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.data.DataManager;

import de.greenrobot.event.EventBus;

/**
 * Base fragment for the profile editor screens
 */
public abstract class EditProfileFragment extends AppListFragment
{
    /**
     * The superclass's list view; made focusable so subclasses can move focus onto it before
     * reading input.
     */
    protected View contentView;
    
    public EditProfileFragment() {
    }

    protected abstract int getTitleResId();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Needs the fragment already attached to its activity; setHasOptionsMenu lets it receive
        // menu selections.
        getSherlockActivity().setTitle(getTitleResId());
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);

        // The save button is a TextView set as the action bar's right-aligned custom view; a tap
        // runs the same save as the menu item.
        final TextView commit = (TextView)inflater.inflate(R.layout.edit_profile_commit, null, true);
        commit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                save();
            }
        });
        commit.setText(R.string.menu_save);
        final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        getSherlockActivity().getSupportActionBar().setCustomView(commit, params);
        
        // Let the content view take focus away from the input fields
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        
        return contentView;
    }
    
    protected abstract void save();
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        final boolean ret;
        switch (itemId) {
            // Home and cancel both end editing without saving; other items go to the superclass.
            case android.R.id.home:
            case R.id.menu_cancel: {
                finishEditing();
                ret = true;
            } break;
            case R.id.menu_save: {
                save();
                ret = true;
            } break;
            default: {
                ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    }
    
    protected void finishEditing() {
        EventBus.getDefault().post(new ActivityClassMatcher(EditProfileActivity.class));
        DataManager.getInstance().clearCache();
    }
}
