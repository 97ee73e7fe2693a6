/*
 * Section header item for the about list; every header shares the header view type.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.profile.items.HeaderItem;

final class ProfileHeaderItem extends HeaderItem {
    public static final ProfileHeaderItem create() {
        return new ProfileHeaderItem();
    }
    private ProfileHeaderItem() {
    }
    @Override
    public int getItemType() {
        return ContentType.HEADER.ordinal();
    }
}
