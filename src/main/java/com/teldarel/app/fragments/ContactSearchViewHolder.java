/*
 * Keeps the two text views found once in newView, so bindView sets text without searching the row
 * again.
 */
package com.teldarel.app.fragments;

import android.widget.TextView;

/**
 * Holder of contact data for adapters' views
 */
class ContactSearchViewHolder {
    
    public final TextView nameView;
    public final TextView detailView;
    
    public ContactSearchViewHolder(TextView nameView, TextView detailView) {
        this.nameView = nameView;
        this.detailView = detailView;
    }
}
