/*
 * Caches the views of one share row, plus the contact value and type that the click handler needs.
 */
package com.teldarel.app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder {

    public ImageView  typeIcon;
    public ImageView  noteIcon;
    public TextView   sharedVia;
    public TextView   target;
    public TextView   time;

    public String     contact;
    public boolean    isEmail;

}
