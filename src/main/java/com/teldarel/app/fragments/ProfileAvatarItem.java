/*
 * Avatar item for the about list that reports the avatar view type and hands its fragment manager
 * to AvatarItem.
 */
package com.teldarel.app.fragments;

import android.support.v4.app.FragmentManager;

import com.teldarel.app.profile.items.AvatarItem;

final class ProfileAvatarItem extends AvatarItem {
    public static final ProfileAvatarItem create(FragmentManager fragmentManager) {
        return new ProfileAvatarItem(fragmentManager);
    }
    private ProfileAvatarItem(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    /**
     * The ordinal keeps it within the adapter's view type count.
     */
    @Override
    public int getItemType() {
        return ContentType.CONTENT_AVATAR.ordinal();
    }
}
