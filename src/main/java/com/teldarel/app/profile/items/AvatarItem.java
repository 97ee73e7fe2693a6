/*
 * Renders the profile picture row. It tints the corner overlay with the user's profile colour,
 * loads the avatar with Picasso, and opens a pick-image dialog when either the picture or the
 * browse control is tapped. setUserDetails must be called before getView, because binding reads
 * the holder's colour and image.
 */
package com.teldarel.app.profile.items;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.data.models.UserDetailsHolder;
import com.teldarel.app.fragments.PickImageDialogFragment;
import com.squareup.picasso.Picasso;

public abstract class AvatarItem implements View.OnClickListener, ListItem {
    private final FragmentManager fragmentManager;

    protected UserDetailsHolder userDetails;

    public AvatarItem(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public AvatarItem setUserDetails(UserDetailsHolder userDetails) {
        this.userDetails = userDetails;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A new dialog fragment is shown under the tag "pick_image" on every click, and this class
        // takes no result back from it.
        new PickImageDialogFragment().show(fragmentManager, "pick_image");
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_edit_profile_avatar, parent, false);
        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.avatar);
        ImageView avatarCornerView = (ImageView) convertView.findViewById(R.id.avatar_corner);
        View browsePhotosView = convertView.findViewById(R.id.browse_photos);
        // SRC_ATOP paints the colour only over the corner image's opaque pixels, so the overlay
        // keeps its shape.
        avatarCornerView.setColorFilter(userDetails.getProfileColor(), PorterDuff.Mode.SRC_ATOP);
        App app = App.getInstance();
        String profileImageUri = userDetails.getProfileImage();
        // A null or empty URI falls back to the bundled default picture instead of being parsed.
        if (TextUtils.isEmpty(profileImageUri))
            Picasso.with(app).load(R.drawable.default_profile_pic).into(avatarImageView);
        else {
            Resources res = app.getResources();
            // Both sides are resized to the avatar dimension and centre-cropped, so any source
            // fills a square. Skipping the memory cache means a new picture stored under the same
            // URI is fetched again rather than served from memory.
            Picasso.with(app).load(Uri.parse(profileImageUri))
                    .placeholder(R.drawable.default_profile_pic)
                    .resize((int) res.getDimension(R.dimen.avatar_dimen),
                            (int) res.getDimension(R.dimen.avatar_dimen))
                    .centerCrop()
                    .skipMemoryCache()
                    .into(avatarImageView);
        }
        // Both the avatar and the browse button offer the camera or the gallery.
        avatarImageView.setOnClickListener(this);
        browsePhotosView.setOnClickListener(this);
        return convertView;
    }
}
