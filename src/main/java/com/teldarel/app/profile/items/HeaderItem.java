/*
 * Shows a single non-enabled title row whose text comes from a string resource. The inflated
 * layout's root must itself be a TextView, because getView casts it directly.
 */
package com.teldarel.app.profile.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.app.App;
import com.teldarel.app.R;

public abstract class HeaderItem implements ListItem {
    /**
     * Defaults to empty so a header bound before setText shows no text rather than null.
     */
    private CharSequence text = "";

    public HeaderItem setText(int resId) {
        text = App.getInstance().getText(resId);
        return this;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_header, parent, false);

        TextView headerTitleTextView = (TextView) convertView;
        headerTitleTextView.setText(text);
        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
