/*
 * Contract for one list row: build or refill its view, report its enabled state and its type.
 */
package com.teldarel.app.profile.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);

    boolean isEnabled();

    int getItemType();
}
