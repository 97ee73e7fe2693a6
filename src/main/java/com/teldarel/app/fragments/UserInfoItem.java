/*
 * User name and info item for the about list that reports the user-info view type and hands its
 * fragment manager to NameItem.
 */
package com.teldarel.app.fragments;

import android.support.v4.app.FragmentManager;

import com.teldarel.app.profile.items.NameItem;

final class UserInfoItem extends NameItem {
    
    public static final UserInfoItem create(FragmentManager fragmentManager) {
        return new UserInfoItem(fragmentManager);
    }
    
    private UserInfoItem(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The ordinal keeps this row in its own view type for recycling.
     */
    @Override
    public int getItemType() {
        return ContentType.CONTENT_USER_INFO.ordinal();
    }
}
