/*
 * Binds the user's company and job title to two fields and writes each trimmed value back to the
 * shared details holder when its field loses focus. Neither field is validated. The update time is
 * stamped only when the text differs from the stored value. setUserDetails must be called before
 * getView.
 */
package com.teldarel.app.profile.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetailsHolder;

public abstract class OrganizationItem implements ListItem {
    protected UserDetailsHolder userDetails;

    public OrganizationItem setUserDetails(UserDetailsHolder userDetails) {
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
            convertView = inflater.inflate(R.layout.list_item_edit_profile_organization, parent, false);
        EditText companyEditText = (EditText) convertView.findViewById(R.id.profile_company);
        EditText roleEditText = (EditText) convertView.findViewById(R.id.profile_role);

        companyEditText.setText(userDetails.getOrganization());
        companyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newCompany = ((EditText) v).getText().toString().trim();
                    // Entering only spaces trims to "". That replaces a stored company and stamps
                    // the time only if the stored value was not already empty.
                    if (!userDetails.getOrganization().equals(newCompany)) {
                        userDetails.setOrganization(newCompany);
                        userDetails.setUpdated(System.currentTimeMillis());
                    }
                }
            }
        });

        roleEditText.setText(userDetails.getTitle());
        roleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newRole = ((EditText) v).getText().toString().trim();
                    // Same rule as the company: the title and timestamp change only when the
                    // trimmed text differs, so refocusing without edits leaves the holder
                    // untouched.
                    if (!userDetails.getTitle().equals(newRole)) {
                        userDetails.setTitle(newRole);
                        userDetails.setUpdated(System.currentTimeMillis());
                    }
                }
            }
        });
        return convertView;
    }
}
