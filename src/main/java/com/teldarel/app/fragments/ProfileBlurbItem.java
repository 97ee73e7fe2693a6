/*
 * Blurb item for the about list whose only change is the blurb view type.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.profile.items.BlurbItem;

final class ProfileBlurbItem extends BlurbItem {
    public static final ProfileBlurbItem create() {
        return new ProfileBlurbItem();
    }
    private ProfileBlurbItem() {
    }
    @Override
    public int getItemType() {
        return ContentType.CONTENT_BLURB.ordinal();
    }
}
