/*
 * Backs the about editor's list. One UserDetailsHolder built from the user details is shared by
 * every item; rebuildItems replaces the list with a fixed sequence of headers and editable items
 * bound to it, and each item supplies its own view, view type and enabled state. The list is
 * notified once, at the end of each rebuild.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.data.models.UserDetailsHolder;
import com.teldarel.app.profile.items.ListItem;

final class ProfileAboutAdapter extends ArrayAdapter<ListItem> {
    
    private final LayoutInflater inflater;
    private final FragmentManager fragmentManager;

    /**
     * Null before details arrive or after null details; all items read this instance, and save
     * reads it back through getHolder.
     */
    private UserDetailsHolder holder;
    
    public ProfileAboutAdapter(Context context, FragmentManager fragmentManager) {
        super(context, 0);
        
        clearHolder();
        
        // Stops clear and each add from notifying on their own; rebuildItems notifies once at the
        // end.
        setNotifyOnChange(false);
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
    }
    
    public void setUserDetails(UserDetails userDetails) {
        // Null details (none stored yet) clear the holder and empty the list until details come.
        if (userDetails == null) {
            clearHolder();
        } else {
            createHolder(userDetails);
        }
        
        rebuildItems();
    }
    
    public UserDetailsHolder getHolder() {
        return holder;
    }
    
    /**
     * Needs a holder; the new timestamp marks the details as changed, and the rebuild rebinds each
     * item to them.
     */
    public void setProfileImage(String uri) {
        holder.setProfileImage(uri);
        holder.setUpdated(System.currentTimeMillis());
        
        rebuildItems();
    }

    private void clearHolder() {
        holder = null;
    }
    
    private void createHolder(UserDetails userDetails) {
        holder = UserDetailsHolder.instanceWithUserDetails(userDetails);
    }
    
    private void rebuildItems() {
        clear();
        // The items read the holder as they are shown, so without one there are none.
        if (holder == null) {
            notifyDataSetChanged();
            return;
        }
        
        // Six rows in this order: header, avatar, header, user info, organization, blurb; both
        // headers share one view type.
        add(ProfileHeaderItem.create().setText(R.string.header_profile_picture));
        add(ProfileAvatarItem.create(fragmentManager).setUserDetails(holder));

        add(ProfileHeaderItem.create().setText(R.string.header_details));
        add(UserInfoItem.create(fragmentManager).setUserDetails(holder));

        add(ProfileOrganizationItem.create().setUserDetails(holder));
        add(ProfileBlurbItem.create().setUserDetails(holder));

        notifyDataSetChanged();
    }
    
    @Override
    public int getViewTypeCount() {
        // Five, one per ContentType constant; each item type must stay below this, which the
        // ordinals returned here do.
        return ContentType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
