/*
 * Edit-profile list row for one email address, made by ProfileAdapter through create. It reports
 * the CONTENT_EMAIL view type so rows recycle with their own kind. It also turns the email's label
 * into a type index for the base item and hands deletion back to the adapter; checkbox changes are
 * ignored.
 */
package com.teldarel.app.fragments;

import android.widget.CompoundButton;

import com.teldarel.app.ContactAction;
import com.teldarel.app.R;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.profile.items.ContactInfoItem;

final class EmailItem extends ContactInfoItem<ContactEmail> {
    public static final EmailItem create(ProfileAdapter adapter) {
        return new EmailItem(adapter);
    }

    private final ProfileAdapter adapter;

    private EmailItem(ProfileAdapter adapter) {
        super(R.layout.list_item_edit_profile_email, R.string.placeholder_email);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return ProfileViewType.CONTENT_EMAIL.ordinal();
    }

    @Override
    protected int findTypeIndex(String label) {
        // Mobile gives 0 and Work gives 1, ignoring case; a null or any other label also gives 0.
        if ("Mobile".equalsIgnoreCase(label)) {
            return 0;
        } else if ("Work".equalsIgnoreCase(label)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDelete(ContactEmail item) {
        adapter.removeContact(ContactAction.EMAIL, item);
    }

    @Override
    protected void onCheckboxChanged(ContactEmail item, CompoundButton buttonView,
                                     boolean isChecked) {
    }
}
