/*
 * Binds a list of UserDetails to contact rows in the team members list. Each row shows an avatar,
 * a tinted avatar corner, the full name, a title and organization line, and a note icon.
 * TeamMembersFragment creates the adapter with itself as owner, hands it lists through setMembers,
 * and gets note icon taps through editNote. Rows are recycled: getView inflates a row and a
 * ContactViewHolder only when no convertView is offered, and it rebinds every view on each call so
 * nothing from an earlier position stays behind.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetails;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

final class ContactAdapter extends BaseAdapter {

    /**
     * Receives the note edit requests made by the note icon listeners set in getView.
     */
    final TeamMembersFragment owner;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * A single builder for the details line of every row, cleared at the start of each bind so
     * rows don't allocate a new one.
     */
    private final StringBuilder detailsBuilder;

    private List<UserDetails> members;

    public ContactAdapter(TeamMembersFragment owner) {
        this.owner = owner;
        context = owner.getActivity();
        inflater = LayoutInflater.from(context);
        detailsBuilder = new StringBuilder(32);

        members = Collections.emptyList();
    }

    /**
     * Keeps the given list itself rather than a copy. A null list becomes an empty list, so
     * getCount and getItem never see null.
     */
    public void setMembers(List<UserDetails> members) {
        if (null == members) {
            this.members = Collections.emptyList();
        } else {
            this.members = members;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable from one setMembers call to the
        // next.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.list_item_contact, parent, false);

            ContactViewHolder holder = new ContactViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.avatarCorner = (ImageView) view.findViewById(R.id.avatar_corner);
            holder.noteIcon = (ImageView) view.findViewById(R.id.note);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.details = (TextView) view.findViewById(R.id.details);
            view.setTag(holder);
        }

        final UserDetails details = members.get(position);

        ContactViewHolder holder = (ContactViewHolder) view.getTag();

        final String pictureUrl = details.getProfileImage();
        // Cancels any load still running for this recycled ImageView, so an avatar requested for
        // an earlier position cannot land in this row.
        Picasso.with(context).cancelRequest(holder.avatar);
        // A null or empty URL shows the default picture. Otherwise that picture is the placeholder
        // until the remote image arrives, resized to avatar_dimen on both sides and
        // center-cropped.
        if (TextUtils.isEmpty(pictureUrl)) {
            Picasso.with(context).load(R.drawable.default_profile_pic).into(holder.avatar);
        } else {
            Resources res = context.getResources();
            Picasso.with(context)
                   .load(Uri.parse(pictureUrl))
                   .placeholder(R.drawable.default_profile_pic)
                   .resize((int) res.getDimension(R.dimen.avatar_dimen),
                           (int) res.getDimension(R.dimen.avatar_dimen))
                   .centerCrop()
                   .into(holder.avatar);
        }

        holder.avatarCorner.setColorFilter(details.getProfileColorTint(), PorterDuff.Mode.SRC_ATOP);

        holder.name.setText(details.fullName());

        holder.noteIcon.setImageResource(TextUtils.isEmpty(details.getNote()) ? R.drawable.note_ic_default : R.drawable.note_ic_sel);
        // A new listener is made on each bind and captures this position's details, so a recycled
        // row never edits the note of the item it showed before.
        holder.noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.editNote(details);
            }
        });

        // Title and organization are joined with a comma only when both are present: "Engineer"
        // and "Sales" give "Engineer, Sales", only "Sales" gives "Sales", and neither gives an
        // empty line.
        detailsBuilder.setLength(0);
        if (!TextUtils.isEmpty(details.getTitle())) {
            detailsBuilder.append(details.getTitle());
        }
        if (!TextUtils.isEmpty(details.getOrganization())) {
            if (detailsBuilder.length() > 0) {
                detailsBuilder.append(", ");
            }
            detailsBuilder.append(details.getOrganization());
        }
        holder.details.setText(detailsBuilder.toString());

        return view;
    }

}
