/*
 * Binds one contact entry, generic over its kind, to a row with a type spinner, a value field, a
 * delete control and two visibility checkboxes. Each widget writes its change straight into the
 * item and stamps its update time. Subclasses supply the layout and hint, map a type to a spinner
 * index, and react to deletion and checkbox toggles. setItem must be called before getView.
 */
package com.teldarel.app.profile.items;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.data.models.IContactInfo;

public abstract class ContactInfoItem<T extends IContactInfo> implements ListItem {
    private final int layoutRes;
    private final int hintRes;

    /**
     * Resolved once at construction so the focus listener does not look the string up on every
     * blur.
     */
    final String invalidValueError;

    protected T item;

    public ContactInfoItem(int layoutRes, int hintRes) {
        this.layoutRes = layoutRes;
        this.hintRes = hintRes;
        invalidValueError = App.getInstance().getString(R.string.err_invalid_value);
    }

    public ContactInfoItem<T> setItem(T item) {
        this.item = item;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(layoutRes, parent, false);

        Spinner types = (Spinner) convertView.findViewById(R.id.type_picker);
        final EditText edit = (EditText) convertView.findViewById(R.id.edit_text);
        View deleteRoot = convertView.findViewById(R.id.delete_entry);
        CheckBox publicVisibility = (CheckBox) convertView.findViewById(R.id.checkbox_public);
        CheckBox contactsVisibility = (CheckBox) convertView.findViewById(R.id.checkbox_contacts);


        // The stored selection is set first. The case-insensitive check in the listener then keeps
        // a callback that reports the same type, such as "Work" against a stored "work", from
        // marking the item updated.
        types.setSelection(findTypeIndex(item.getType()));
        types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's entries are cast to String here, so the spinner must be backed by
                // strings.
                String type = (String) parent.getItemAtPosition(position);
                if (!type.equalsIgnoreCase(item.getType())) {
                    item.setType(type);
                    item.setUpdated(System.currentTimeMillis());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        edit.setHint(hintRes);
        edit.setText(item.getValue());
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newValue = ((EditText) v).getText().toString().trim();

                    // Change detection is left to the item's valueEquals, so whatever equality
                    // that method defines decides whether the timestamp moves.
                    if (!item.valueEquals(newValue)) {
                        item.setValue(newValue);
                        item.setUpdated(System.currentTimeMillis());
                    }

                    // An empty value is allowed and clears the error. Only non-empty text that
                    // isValidValue rejects after it is stored shows the error.
                    if (!TextUtils.isEmpty(newValue) && !item.isValidValue())
                        edit.setError(invalidValueError);
                    else
                        edit.setError(null);
                }
            }
        });


        // The delete callback receives the item captured at bind time, so a recycled row deletes
        // the entry it currently shows.
        deleteRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete(item);
            }
        });


        // The listeners are cleared and the checked state set before this item's listener is
        // attached, so restoring a recycled row's state marks neither item updated.
        publicVisibility.setOnCheckedChangeListener(null);
        contactsVisibility.setOnCheckedChangeListener(null);
        publicVisibility.setChecked(item.getIsPublicVisible());
        contactsVisibility.setChecked(item.getIsContactVisible());
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One listener serves both boxes and tells them apart by view id. Any other id
                // changes no flag but still calls the hook and stamps the time.
                switch (buttonView.getId()) {
                    case R.id.checkbox_public:
                        item.setIsPublicVisible(isChecked);
                        break;
                    case R.id.checkbox_contacts:
                        item.setIsContactVisible(isChecked);
                        break;
                    default:
                        break;
                }
                // The subclass hook runs after the flag is stored, so it sees the item's new
                // visibility.
                onCheckboxChanged(item, buttonView, isChecked);
                item.setUpdated(System.currentTimeMillis());
            }
        };

        publicVisibility.setOnCheckedChangeListener(listener);
        contactsVisibility.setOnCheckedChangeListener(listener);

        return convertView;
    }

    protected abstract int findTypeIndex(String type);

    protected abstract void onDelete(T item);

    protected abstract void onCheckboxChanged(T item, CompoundButton buttonView, boolean isChecked);
}
