/*
 * Binds Share records to rows of the share activity list. Each row shows a type icon, a "shared
 * via" label, the target address, a relative time and a note icon. ShareFragment supplies lists
 * through setShares and handles note taps in editNote. Each row's ShareViewHolder also keeps the
 * contact value shown and whether it is an email, and ShareFragment reads these back from the row
 * tag when the row is clicked.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.data.models.Share;

import java.util.Collections;
import java.util.List;

final class ShareAdapter extends BaseAdapter {

    final ShareFragment owner;

    private final Context context;
    private final LayoutInflater inflater;

    private List<Share> shares;

    public ShareAdapter(ShareFragment owner) {
        this.owner = owner;
        context = owner.getActivity();
        inflater = LayoutInflater.from(context);

        shares = Collections.emptyList();
    }

    /**
     * Null becomes an empty list so getCount and getItem never see null; ShareFragment passes null
     * when no one is signed in.
     */
    public void setShares(List<Share> shares) {
        if (null == shares) {
            this.shares = Collections.emptyList();
        } else {
            this.shares = shares;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.list_item_share_activity, parent, false);

            ShareViewHolder holder = new ShareViewHolder();
            holder.typeIcon = (ImageView) view.findViewById(R.id.share_type);
            holder.noteIcon = (ImageView) view.findViewById(R.id.share_note);
            holder.sharedVia = (TextView) view.findViewById(R.id.shared_via);
            holder.target = (TextView) view.findViewById(R.id.share_target);
            holder.time = (TextView) view.findViewById(R.id.share_time);
            view.setTag(holder);
        }

        final Share share = shares.get(position);

        ShareViewHolder holder = (ShareViewHolder) view.getTag();

        // A share with a non-empty email counts as an email share and shows the email; otherwise
        // it shows the phone. A share holding both is therefore shown only by its email.
        holder.isEmail = !TextUtils.isEmpty(share.getEmail());
        holder.contact = (holder.isEmail) ? share.getEmail() : share.getPhone();

        holder.typeIcon.setImageResource(holder.isEmail ? R.drawable.share_ic_mail : R.drawable.share_ic_mobile);

        holder.noteIcon.setImageResource(TextUtils.isEmpty(share.getNote()) ? R.drawable.note_ic_default : R.drawable.note_ic_sel);
        // A new listener on each bind captures this position's share, so a recycled row edits the
        // note of the share it now shows.
        holder.noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.editNote(share);
            }
        });

        holder.sharedVia.setText(holder.isEmail ? R.string.shared_via_email : R.string.shared_via_sms);
        holder.target.setText(holder.contact);

        // Times within a week read as relative text down to seconds; older times show the full
        // date and time. No extra format flags are passed.
        holder.time.setText(DateUtils.getRelativeDateTimeString(context,
                share.getTimestamp(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS,
                0));

        return view;
    }

}
