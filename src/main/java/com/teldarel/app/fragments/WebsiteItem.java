/*
 * Edit-profile list row for one website, made by ProfileAdapter through create. It reports the
 * CONTENT_WEBSITE view type, maps labels to type indexes and routes deletes to the adapter as
 * WEBSITE removals, ignoring checkbox changes.
 */
package com.teldarel.app.fragments;

import android.widget.CompoundButton;

import com.teldarel.app.ContactAction;
import com.teldarel.app.R;
import com.teldarel.app.data.models.ContactWebsite;
import com.teldarel.app.profile.items.ContactInfoItem;

final class WebsiteItem extends ContactInfoItem<ContactWebsite> {
    public static final WebsiteItem create(ProfileAdapter adapter) {
        return new WebsiteItem(adapter);
    }

    private final ProfileAdapter adapter;

    private WebsiteItem(ProfileAdapter adapter) {
        super(R.layout.list_item_edit_profile_website, R.string.placeholder_website);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return ProfileViewType.CONTENT_WEBSITE.ordinal();
    }

    @Override
    protected int findTypeIndex(String label) {
        // Work 0, Personal 1, Portfolio 2, Blog 3, ignoring case; a null or unmatched label such
        // as Shop returns 0 and so reads as Work.
        if ("Work".equalsIgnoreCase(label)) {
            return 0;
        } else if ("Personal".equalsIgnoreCase(label)) {
            return 1;
        } else if ("Portfolio".equalsIgnoreCase(label)) {
            return 2;
        } else if ("Blog".equalsIgnoreCase(label)) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDelete(ContactWebsite item) {
        // Holder rows vanish at once; saved ones are flagged deleted and hidden after the adapter
        // rebuilds.
        adapter.removeContact(ContactAction.WEBSITE, item);
    }

    @Override
    protected void onCheckboxChanged(ContactWebsite item, CompoundButton buttonView,
                                     boolean isChecked) {
    }
}
