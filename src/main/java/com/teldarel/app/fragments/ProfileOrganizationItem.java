/*
 * Organization item for the about list, differing from its base only in reporting the organization
 * view type.
 */
package com.teldarel.app.fragments;

import com.teldarel.app.profile.items.OrganizationItem;

final class ProfileOrganizationItem extends OrganizationItem {
    public static final ProfileOrganizationItem create() {
        return new ProfileOrganizationItem();
    }
    private ProfileOrganizationItem() {
    }
    @Override
    public int getItemType() {
        return ContentType.CONTENT_ORGANIZATION.ordinal();
    }
}
