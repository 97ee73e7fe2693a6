/*
 * Caches the views of one contact row; ContactAdapter stores it as the row's tag so it finds them
 * only once.
 */
package com.teldarel.app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {

    public ImageView  avatar;
    public ImageView  avatarCorner;
    public ImageView  noteIcon;
    public TextView   name;
    public TextView   details;

}
