/*
 * Renders a non-enabled header row with a label and a button, and pressing the button calls the
 * subclass's onAddMoreClicked with the type number given at construction.
 */
package com.teldarel.app.profile.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.app.App;
import com.teldarel.app.R;

public abstract class AddMoreHeaderItem implements ListItem {
    protected final int itemType;
    protected CharSequence text;

    public AddMoreHeaderItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Resolves the string resource once through the application instance, which keeps any styling
     * in the text, and returns this so calls can be chained.
     */
    public AddMoreHeaderItem setText(int textRes) {
        this.text = App.getInstance().getText(textRes);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_add_more_header, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(text);
        // A fresh listener is set on every bind, so a recycled row reports this item's type rather
        // than the one it showed before.
        convertView.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddMoreClicked(itemType);
            }
        });
        return convertView;
    }

    protected abstract void onAddMoreClicked(int itemType);
}
