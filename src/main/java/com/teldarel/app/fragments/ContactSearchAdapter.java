/*
 * Suggests contacts whose phone number or e-mail contains the typed text. Filtering calls
 * runQueryOnBackgroundThread, which queries the contacts data table through the app's content
 * resolver; newView attaches a holder to each row view, bindView fills it from the cursor, and
 * convertToString gives a chosen row's number column as its text.
 */
package com.teldarel.app.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.app.App;
import com.teldarel.app.R;

/**
 * Adapter for contact suggestions matching a phone number or e-mail address
 */
final class ContactSearchAdapter extends ResourceCursorAdapter {
    /**
     * Column order fixes the indexes read below: 1 is the display name, 2 the number or address.
     */
    private static final String[] PROJECTION;

    final App app;

    public ContactSearchAdapter(BaseUserListFragment fragment) {
        // Starts without a cursor and with flags 0; rows come only from filtering.
        super(fragment.getActivity(), R.layout.list_item_contact_search, null, 0);

        app = App.getInstance();
    }
    
    static {
        String strPhotoId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            strPhotoId = Data.PHOTO_THUMBNAIL_URI;
        } else {
            strPhotoId = ContactsContract.Contacts.PHOTO_ID;
        }

        PROJECTION = new String[] {
        Data._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
        };
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View ret = super.newView(context, cursor, parent);
        
        ret.setTag(new ContactSearchViewHolder(
                (TextView)ret.findViewById(R.id.contact_name),
                (TextView)ret.findViewById(R.id.contact_phone_email)));
        
        return ret;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is always a ContactSearchViewHolder because newView sets it for each view this
        // adapter creates.
        final ContactSearchViewHolder holder = (ContactSearchViewHolder)view.getTag();
        
        holder.nameView.setText(cursor.getString(1));
        holder.detailView.setText(cursor.getString(2));
    }
    

    @Override
    public CharSequence convertToString(Cursor cursor) {
        
        return cursor.getString(2);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        
        // Fewer than three characters give no cursor: "ab" shows nothing, while "abc" searches for
        // "%abc%", matching the text anywhere in the value.
        if (constraint == null || constraint.length() < 3) {
            return null;
        }
        
        final String query = '%' + constraint.toString() + '%';
        final ContentResolver resolver = app.getContentResolver();
        // Phone.NUMBER and Email.ADDRESS name the same data column, so one LIKE test covers both
        // kinds, while the mimetype test excludes other rows; results sort ascending on that
        // column.
        final Cursor cursor = resolver.query(Data.CONTENT_URI,
                PROJECTION,
                Phone.NUMBER + " LIKE ?" + " AND (" + Data.MIMETYPE + '=' + '?' + " OR " + Data.MIMETYPE + '=' + '?' + ")",
                new String[] { query, Email.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE },
                Phone.NUMBER + " ASC");
        
        return cursor;
    }
}
