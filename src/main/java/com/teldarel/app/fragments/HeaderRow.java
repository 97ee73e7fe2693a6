/*
 * A section header row. It reports HEADER as its type so the adapter keeps header views apart from
 * other rows.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.profile.items.HeaderItem;

final class HeaderRow extends HeaderItem {

  public static final HeaderRow create() {
    return new HeaderRow();
  }

  private HeaderRow() {
    // do nothing
  }

  @Override public int getItemType() {
    return RowType.HEADER.ordinal();
  }

}
