/*
 * Section header row for one contact type. Tapping its add-more control asks ProfileAdapter to
 * append a blank entry of that type and rebuild the list.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.ContactAction;
import com.teldarel.app.profile.items.AddMoreHeaderItem;

final class HeaderItem extends AddMoreHeaderItem {
    public static final HeaderItem create(ContactAction info, ProfileAdapter adapter) {
        return new HeaderItem(info, adapter);
    }

    private final ProfileAdapter adapter;
    private final ContactAction type;

    private HeaderItem(ContactAction contactInfoType, ProfileAdapter adapter) {
        super(contactInfoType.ordinal());
        this.adapter = adapter;
        type = contactInfoType;
    }

    @Override
    public int getItemType() {
        // Every header shares one view type, so headers recycle among each other whatever their
        // section.
        return ProfileViewType.HEADER.ordinal();
    }

    @Override
    protected void onAddMoreClicked(int pos) {
        adapter.addContactOfType(type);
    }
}
