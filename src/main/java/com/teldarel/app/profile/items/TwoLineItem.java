/*
 * Renders a title with an optional subtitle. setTitle and setSubtitle can be chained and fill the
 * values that getView shows.
 */
package com.teldarel.app.profile.items;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.app.R;

public abstract class TwoLineItem implements ListItem {
    private CharSequence title;
    private CharSequence subtitle;

    public TwoLineItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public TwoLineItem setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_two_line, parent, false);
        TextView titleView = (TextView) convertView.findViewById(android.R.id.text1);
        TextView subtitleView = (TextView) convertView.findViewById(android.R.id.text2);
        titleView.setText(title);
        // A null or empty subtitle hides its line as GONE rather than INVISIBLE, so the title has
        // the row to itself.
        if (TextUtils.isEmpty(subtitle))
            subtitleView.setVisibility(View.GONE);
        else {
            // Visibility is reset explicitly because a recycled row may still be hidden from an
            // item that had no subtitle.
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
        return convertView;
    }
}
