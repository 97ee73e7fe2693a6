/*
 * Backs the edit-profile list with four lists of contact entries (phones, emails, websites,
 * handles) filled from a UserDetails. Every change edits those lists and then calls rebuildItems,
 * which clears the adapter and re-adds, for each section, a header followed by each entry not
 * flagged deleted. Rows call back into addContactOfType and removeContact. The getters hand out
 * the same live lists, so callers see new entries and deletion flags.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.teldarel.app.ContactAction;
import com.teldarel.app.R;
import com.teldarel.app.data.models.BaseContactInfo;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.data.models.ContactHandle;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.data.models.ContactWebsite;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.profile.items.ListItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter class that takes a {@link com.teldarel.app.data.models.UserDetails} object in
 * {@link #setUserDetails(com.teldarel.app.data.models.UserDetails)} and allows add/removing
 * header/contact info items to the undergoing profile.
 * <br>{@link #setUserDetails(com.teldarel.app.data.models.UserDetails)} will reset this adapter while
 * each empty contact list gets an empty holder item to allow the user to add.
 */
final class ProfileAdapter extends ArrayAdapter<ListItem> {
    private final LayoutInflater inflater;
    private final FragmentManager fragmentManager;

    /**
     * Null after reset. The add methods read its id, so they need an earlier non-null
     * setUserDetails.
     */
    private UserDetails userDetails;
    /**
     * populate refills these lists in place, but reset swaps in new ones, detaching any list a
     * getter handed out earlier.
     */
    private List<ContactEmail> emails;
    private List<ContactPhone> phones;
    private List<ContactWebsite> websites;
    private List<ContactHandle> handles;

    public ProfileAdapter(Context context, FragmentManager fragmentManager) {
        super(context, 0);

        // Runs first so the lists exist; no rebuild happens here, so the adapter starts with no
        // rows.
        reset();
        // Stops the clear and each add in rebuildItems from refreshing the view one by one;
        // rebuildItems notifies at its end.
        setNotifyOnChange(false);
        inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
    }

    public void setUserDetails(UserDetails userDetails) {
        // Null drops the user and empties every list, leaving only the four headers after the
        // rebuild.
        if (userDetails == null) {
            reset();
        } else {
            populate(userDetails);
        }

        rebuildItems();
    }

    public List<ContactEmail> getEmails() {
        return emails;
    }

    public List<ContactPhone> getPhones() {
        return phones;
    }

    public List<ContactWebsite> getWebsites() {
        return websites;
    }

    public List<ContactHandle> getHandles() {
        return handles;
    }

    public void addContactOfType(ContactAction contactInfoType) {
        // A null type throws NullPointerException from the switch; unlisted values do nothing.
        switch (contactInfoType) {
            case EMAIL:
                addEmail();
                break;
            case PHONE:
                addPhone();
                break;
            case WEBSITE:
                addWebsite();
                break;
            case HANDLE:
                addHandle();
                break;
        }
    }

    public void removeContact(ContactAction contactInfoType, BaseContactInfo item) {
        final List<? extends BaseContactInfo> contactInfoList;
        // The type must match the item: a holder passed with the wrong type is searched for in
        // another list and stays where it is.
        switch (contactInfoType) {
            case EMAIL:
                contactInfoList = emails;
                break;
            case PHONE:
                contactInfoList = phones;
                break;
            case WEBSITE:
                contactInfoList = websites;
                break;
            case HANDLE:
                contactInfoList = handles;
                break;
            default:
                throw new AssertionError("Type not handled: " + contactInfoType);
        }

        // Only holders leave the list. Other entries stay in it, flagged, and the
        // getResolvedIsDeleted check in rebuildItems hides them.
        if (item.isHolder()) {
            // Holder item: drop it from the list right away.
            Log.d("EditProfileFragment:ProfileAdapter", "Delete holder contact info: " + item);
            contactInfoList.remove(item);
        } else {
            // Wait until we sync and then delete it
            Log.d("EditProfileFragment:ProfileAdapter", "Delete contact info: " + item +
                    "\nSetting deleted flag and waiting for next sync");
            item.setIsDeleted(true);
        }
        rebuildItems();
    }

    public void addEmail() {
        // The entry is appended last, so after the rebuild its row ends its section; the other
        // three add methods work the same way.
        ContactEmail email = ContactEmail.newInstance();
        email.setUserDetailsId(userDetails.getId());
        emails.add(email);
        rebuildItems();
    }

    public void addPhone() {
        ContactPhone phone = ContactPhone.newInstance();
        phone.setUserDetailsId(userDetails.getId());
        phones.add(phone);
        rebuildItems();
    }

    public void addWebsite() {
        ContactWebsite website = ContactWebsite.newInstance();
        website.setUserDetailsId(userDetails.getId());
        websites.add(website);
        rebuildItems();
    }

    public void addHandle() {
        ContactHandle handle = ContactHandle.newInstance();
        handle.setUserDetailsId(userDetails.getId());
        handles.add(handle);
        rebuildItems();
    }

    private void reset() {
        userDetails = null;
        emails = new LinkedList<>();
        phones = new LinkedList<>();
        websites = new LinkedList<>();
        handles = new LinkedList<>();
    }

    private void populate(UserDetails userDetails) {
        this.userDetails = userDetails;

        // Clear and addAll keep the same list objects, so lists the getters returned earlier see
        // the new contents.
        emails.clear();
        emails.addAll(userDetails.getContactEmailList());
        // An empty section gets one blank entry tied to the user so it still shows a row; a user
        // with two saved emails gets none. The three sections below follow the same rule.
        if (emails.size() == 0) {
            ContactEmail email = ContactEmail.newInstance();
            email.setUserDetailsId(userDetails.getId());
            emails.add(email);
        }

        phones.clear();
        phones.addAll(userDetails.getContactPhoneList());
        if (phones.size() == 0) {
            ContactPhone phone = ContactPhone.newInstance();
            phone.setUserDetailsId(userDetails.getId());
            phones.add(phone);
        }

        websites.clear();
        websites.addAll(userDetails.getContactWebsiteList());
        if (websites.size() == 0) {
            ContactWebsite website = ContactWebsite.newInstance();
            website.setUserDetailsId(userDetails.getId());
            websites.add(website);
        }

        handles.clear();
        handles.addAll(userDetails.getContactHandleList());
        if (handles.size() == 0) {
            ContactHandle handle = ContactHandle.newInstance();
            handle.setUserDetailsId(userDetails.getId());
            handles.add(handle);
        }
    }

    private void rebuildItems() {
        // Order is fixed: phones, emails, websites, then handles, each after its header. Example:
        // one phone, two emails with one flagged deleted, one website and one handle give eight
        // rows: header, phone, header, email, header, website, header, handle.
        clear();

        add(HeaderItem.create(ContactAction.PHONE, this)
                .setText(R.string.header_phone_numbers));
        for (ContactPhone item : phones) {
            if (!item.getResolvedIsDeleted()) {
                add(PhoneItem.create(this).setItem(item));
            }
        }

        add(HeaderItem.create(ContactAction.EMAIL, this)
                .setText(R.string.header_emails));
        for (ContactEmail item : emails) {
            if (!item.getResolvedIsDeleted()) {
                add(EmailItem.create(this).setItem(item));
            }
        }

        add(HeaderItem.create(ContactAction.WEBSITE, this)
                .setText(R.string.header_websites));
        for (ContactWebsite item : websites) {
            if (!item.getResolvedIsDeleted()) {
                add(WebsiteItem.create(this).setItem(item));
            }
        }

        add(HeaderItem.create(ContactAction.HANDLE, this)
                .setText(R.string.header_social_networks));
        for (ContactHandle item : handles) {
            if (!item.getResolvedIsDeleted()) {
                add(NetworkItem.create(this).setItem(item));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Five types, one per ProfileViewType value. Every item's getItemType returns one of these
        // ordinals, which keeps it below this count as ListView requires.
        return ProfileViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView call isEnabled for each row, and each item decides for itself.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item builds or reuses the view; ListView only passes a convertView of the same view
        // type.
        return getItem(position).getView(inflater, convertView, parent);
    }
}
