/*
 * Edit-profile list row for one phone number, made by ProfileAdapter through create. It reports
 * the CONTENT_PHONE view type, maps labels to type indexes and sends deletes to the adapter as
 * PHONE removals, ignoring checkbox changes.
 */
package com.teldarel.app.fragments;

import android.widget.CompoundButton;

import com.teldarel.app.ContactAction;
import com.teldarel.app.R;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.profile.items.ContactInfoItem;

final class PhoneItem extends ContactInfoItem<ContactPhone> {
    public static final PhoneItem create(ProfileAdapter adapter) {
        return new PhoneItem(adapter);
    }

    private final ProfileAdapter adapter;

    private PhoneItem(ProfileAdapter adapter) {
        super(R.layout.list_item_edit_profile_phone, R.string.placeholder_phone);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return ProfileViewType.CONTENT_PHONE.ordinal();
    }

    @Override
    protected int findTypeIndex(String label) {
        // Mobile 0, Work 1, Fax 2, Home 3, ignoring case; a null or unknown label falls back to 0
        // and so reads as Mobile.
        if ("Mobile".equalsIgnoreCase(label)) {
            return 0;
        } else if ("Work".equalsIgnoreCase(label)) {
            return 1;
        } else if ("Fax".equalsIgnoreCase(label)) {
            return 2;
        } else if ("Home".equalsIgnoreCase(label)) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDelete(ContactPhone item) {
        // The adapter rebuilds every row after the removal.
        adapter.removeContact(ContactAction.PHONE, item);
    }

    @Override
    protected void onCheckboxChanged(ContactPhone item, CompoundButton buttonView,
                                     boolean isChecked) {
    }
}
