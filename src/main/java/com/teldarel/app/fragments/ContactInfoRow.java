/*
 * A two-line row for one contact entry. Its title is the entry's value and its subtitle is the
 * entry's type in upper case. The row keeps the entry so that a click can act on it.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.data.models.BaseContactInfo;
import com.teldarel.app.profile.items.TwoLineItem;

import java.util.Locale;

final class ContactInfoRow extends TwoLineItem {

  public static final ContactInfoRow create() {
    return new ContactInfoRow();
  }

  private BaseContactInfo contactInfo;

  private ContactInfoRow() {
    // do nothing
  }

  public ContactInfoRow bind(BaseContactInfo contactInfo) {
    this.contactInfo = contactInfo;
    // Locale.US makes the upper-casing independent of the device language; with a Turkish locale,
    // for example, "i" would not map to "I".
    setTitle(contactInfo.getValue())
        .setSubtitle(contactInfo.getType().toUpperCase(Locale.US));
    return this;
  }

  public BaseContactInfo getContactInfo() {
    return contactInfo;
  }

  @Override public int getItemType() {
    return RowType.CONTENT.ordinal();
  }

  @Override public boolean isEnabled() {
    return true;
  }
}
