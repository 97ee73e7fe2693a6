/*
 * Turns a UserDetails into a flat list of rows for a ListView. First comes a canvas row with the
 * first name. Then, for each non-empty group of phones, emails, websites and handles, a header row
 * is followed by one row per entry not marked deleted. Each row draws itself and reports a RowType
 * ordinal, which the adapter passes on as the view type and as the source of its enabled state.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.teldarel.app.R;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.data.models.ContactHandle;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.data.models.ContactWebsite;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.profile.items.ListItem;

import java.util.List;

final class ContactDetailsAdapter extends ArrayAdapter<ListItem> {

  private final LayoutInflater inflater;

  public ContactDetailsAdapter(Context context) {
    super(context, 0);
    // Automatic notification is off, so the clear and the many adds in setDetails trigger one
    // notifyDataSetChanged at the end instead of one per change.
    setNotifyOnChange(false);
    inflater = LayoutInflater.from(context);
  }

  /**
   * Always rebuilds from scratch; a null details leaves the list empty.
   */
  public void setDetails(UserDetails details) {
    clear();
    if (details != null) {
      addDetailRows(details);
    }
    notifyDataSetChanged();
  }

  private void addDetailRows(UserDetails details) {
    add(CanvasRow.create().setText(details.getFirstName()));
    {
      List<ContactPhone> contactPhones = details.getContactPhoneList();
      // The header depends only on the list being non-empty, not on how many entries pass the
      // deleted check below.
      if (contactPhones != null && contactPhones.size() > 0) {
        add(HeaderRow.create().setText(R.string.header_phone_numbers));
        for (ContactPhone phone : contactPhones) {
          if (!phone.getResolvedIsDeleted()) {
            // Replaces the model's value in place with the formatted number before binding, so the
            // row title shows the formatted form.
            phone.setValue(PhoneNumberUtils.formatNumber(phone.getValue()));
            add(ContactInfoRow.create().bind(phone));
          }
        }
      }
    }

    {
      List<ContactEmail> contactEmails = details.getContactEmailList();
      if (contactEmails != null && contactEmails.size() > 0) {
        add(HeaderRow.create().setText(R.string.header_emails));
        for (ContactEmail email : contactEmails) {
          if (!email.getResolvedIsDeleted()) {
            add(ContactInfoRow.create().bind(email));
          }
        }
      }
    }

    {
      List<ContactWebsite> contactWebsites = details.getContactWebsiteList();
      if (contactWebsites != null && contactWebsites.size() > 0) {
        add(HeaderRow.create().setText(R.string.header_websites));
        for (ContactWebsite website : contactWebsites) {
          if (!website.getResolvedIsDeleted()) {
            add(ContactInfoRow.create().bind(website));
          }
        }
      }
    }

    {
      List<ContactHandle> contactHandles = details.getContactHandleList();
      if (contactHandles != null && contactHandles.size() > 0) {
        add(HeaderRow.create().setText(R.string.header_social_networks));
        for (ContactHandle handle : contactHandles) {
          if (!handle.getResolvedIsDeleted()) {
            add(ContactInfoRow.create().bind(handle));
          }
        }
      }
    }
  }

  /**
   * One view type per RowType constant. Item types are ordinals, so they fall in the range 0 to
   * count minus one that the ListView requires.
   */
  @Override public int getViewTypeCount() {
    return RowType.values().length;
  }

  @Override public int getItemViewType(int position) {
    return getItem(position).getItemType();
  }

  /**
   * Returning false makes the ListView ask isEnabled for each position, and each row then decides.
   */
  @Override public boolean areAllItemsEnabled() {
    return false;
  }

  @Override public boolean isEnabled(int position) {
    return getItem(position).isEnabled();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return getItem(position).getView(inflater, convertView, parent);
  }
}
