/*
 * Edit-profile list row for one social network handle, made by ProfileAdapter through create. It
 * reports the CONTENT_NETWORK view type and converts the handle's label into a type index for the
 * base ContactInfoItem. Deletion is routed to the adapter as a HANDLE removal, which either drops
 * a holder entry at once or flags a saved one until the next sync. Checkbox changes are ignored.
 */
package com.teldarel.app.fragments;

import android.widget.CompoundButton;

import com.teldarel.app.ContactAction;
import com.teldarel.app.R;
import com.teldarel.app.data.models.ContactHandle;
import com.teldarel.app.profile.items.ContactInfoItem;

final class NetworkItem extends ContactInfoItem<ContactHandle> {
    public static final NetworkItem create(ProfileAdapter adapter) {
        return new NetworkItem(adapter);
    }

    private final ProfileAdapter adapter;

    private NetworkItem(ProfileAdapter adapter) {
        super(R.layout.list_item_edit_profile_network, R.string.placeholder_network);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return ProfileViewType.CONTENT_NETWORK.ordinal();
    }

    /**
     * Label to index, ignoring case: Skype 0, Twitter 1, LinkedIn 2, Facebook 3, Pinterest 4.
     * Unknown or null labels fall back to 0, the same as Skype.
     */
    @Override
    protected int findTypeIndex(String label) {
        if ("Skype".equalsIgnoreCase(label)) {
            return 0;
        } else if ("Twitter".equalsIgnoreCase(label)) {
            return 1;
        } else if ("LinkedIn".equalsIgnoreCase(label)) {
            return 2;
        } else if ("Facebook".equalsIgnoreCase(label)) {
            return 3;
        } else if ("Pinterest".equalsIgnoreCase(label)) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDelete(ContactHandle item) {
        // The HANDLE tag picks which of the adapter's four lists a holder removal searches.
        adapter.removeContact(ContactAction.HANDLE, item);
    }

    @Override
    protected void onCheckboxChanged(ContactHandle item, CompoundButton buttonView,
                                     boolean isChecked) {
    }
}
