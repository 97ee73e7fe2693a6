/*
 * Binds the user's blurb to an editable field and writes the trimmed text back to the shared
 * details holder when the field loses focus. The update time is stamped only if the text changed.
 */
package com.teldarel.app.profile.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetailsHolder;

public abstract class BlurbItem implements ListItem {
    protected UserDetailsHolder userDetails;

    public BlurbItem setUserDetails(UserDetailsHolder userDetails) {
        this.userDetails = userDetails;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_edit_profile_blurb, parent, false);
        EditText blurbEditText = (EditText) convertView.findViewById(R.id.blurb);
        // setUserDetails must be called first, and a recycled row is refilled from this item's
        // holder.
        blurbEditText.setText(userDetails.getBlurb());
        blurbEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String blurb = ((EditText) v).getText().toString().trim();
                    // The text is trimmed before the compare to avoid a false update: a stored
                    // "Hi" and a typed "Hi  " are equal after trimming, so the timestamp stays.
                    if (!userDetails.getBlurb().equals(blurb)) {
                        userDetails.setBlurb(blurb);
                        userDetails.setUpdated(System.currentTimeMillis());
                    }
                }
            }
        });
        return convertView;
    }
}
