package com.teldarel.app.fragments;

import com.teldarel.app.profile.items.HeaderItem;

final class HeaderItem2 extends HeaderItem {
    public static final HeaderItem2 create() {
        return new HeaderItem2();
    }
    private HeaderItem2() {
    }
    @Override
    public int getItemType() {
        // The ordinal is the adapter view type, so reordering the enum changes types.
        return ContentType.HEADER.ordinal();
    }
}
