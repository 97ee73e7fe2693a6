/*
 * Binds the user's first and last name to two fields and writes each trimmed value back to the
 * shared details holder on blur, stamping the update time only when the text changed. Each field
 * shows a required-name error when left empty. The empty value is still stored, so the error only
 * marks the field. setUserDetails must be called before getView.
 */
package com.teldarel.app.profile.items;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetailsHolder;

public abstract class NameItem implements ListItem {
    private final FragmentManager fragmentManager;
    protected UserDetailsHolder userDetails;
    final String firstNameError;
    final String lastNameError;

    /**
     * Both error strings are resolved once here so the blur handlers can reuse them.
     */
    public NameItem(FragmentManager fragmentManager) {
        App app = App.getInstance();
        firstNameError = app.getString(R.string.err_first_name_required);
        lastNameError = app.getString(R.string.err_last_name_required);
        this.fragmentManager = fragmentManager;
    }

    public NameItem setUserDetails(UserDetailsHolder userDetails) {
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
            convertView = inflater.inflate(R.layout.list_item_edit_profile_user_info, parent, false);
        // The views are final so each listener can set the error on its own field directly.
        final EditText firstNameView = (EditText) convertView.findViewById(R.id.first_name);
        final EditText lastNameView = (EditText) convertView.findViewById(R.id.last_name);

        firstNameView.setText(userDetails.getFirstName());
        firstNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newFirstName = ((EditText) v).getText().toString().trim();
                    // The name is trimmed before the compare: a stored "Ann" and a typed " Ann "
                    // match, so neither the value nor the timestamp changes. Clearing the field
                    // stores "" and marks the holder updated.
                    if (!userDetails.getFirstName().equals(newFirstName)) {
                        userDetails.setFirstName(newFirstName);
                        userDetails.setUpdated(System.currentTimeMillis());
                    }
                    // The error is decided on every blur, not only on a change, so it clears as
                    // soon as a non-empty name is left in the field.
                    if (TextUtils.isEmpty(newFirstName))
                        firstNameView.setError(firstNameError);
                    else
                        firstNameView.setError(null);
                }
            }
        });

        lastNameView.setText(userDetails.getLastName());
        lastNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newLastName = ((EditText) v).getText().toString().trim();
                    if (!userDetails.getLastName().equals(newLastName)) {
                        userDetails.setLastName(newLastName);
                        userDetails.setUpdated(System.currentTimeMillis());
                    }
                    if (TextUtils.isEmpty(newLastName))
                        lastNameView.setError(lastNameError);
                    else
                        lastNameView.setError(null);
                }
            }
        });

        return convertView;
    }
}
