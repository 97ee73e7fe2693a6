package com.teldarel.app.data.models;

/**
 * Editable copy of the profile fields of a {@link UserDetails}, kept apart from the entity while
 * the editor runs. The string getters hand out "" for null, so callers can compare with equals;
 * {@link #toUserDetails(UserDetails)} writes the fields back as they are held.
 */
public class UserDetailsHolder {
    private String firstName;
    private String lastName;
    private String title;
    private String organization;
    private String blurb;
    private String profileImage;
    private int profileColor;
    private Long updated;

    /**
     * Copies each field from the given details, which must not be null. Later edits stay in the
     * holder until toUserDetails writes them back.
     */
    public static UserDetailsHolder instanceWithUserDetails(UserDetails userDetails) {
        final UserDetailsHolder holder = new UserDetailsHolder();
        holder.firstName = userDetails.getFirstName();
        holder.lastName = userDetails.getLastName();
        holder.title = userDetails.getTitle();
        holder.organization = userDetails.getOrganization();
        holder.blurb = userDetails.getBlurb();
        holder.profileImage = userDetails.getProfileImage();
        holder.profileColor = userDetails.getProfileColorTint();
        holder.updated = userDetails.getUpdated();
        return holder;
    }

    /**
     * Private, so holders are made only through instanceWithUserDetails.
     */
    private UserDetailsHolder() {
    }

    public String getFirstName() {
        // Only the getter turns null into "". The field itself keeps the null.
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganization() {
        return organization == null ? "" : organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getBlurb() {
        return blurb == null ? "" : blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getProfileImage() {
        return profileImage == null ? "" : profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * The profile colour as a colour int, as {@link UserDetails#getProfileColorTint()} gave it.
     */
    public int getProfileColor() {
        return profileColor;
    }

    /**
     * Takes a long, so once set the updated time is never null again.
     */
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Copies the held fields and the updated time into the given details.
     */
    public void toUserDetails(UserDetails userDetails) {
        // The fields are copied, not the getters, so a field never set goes back as null rather
        // than "".
        userDetails.setFirstName(firstName);
        userDetails.setLastName(lastName);
        userDetails.setTitle(title);
        userDetails.setOrganization(organization);
        userDetails.setBlurb(blurb);
        userDetails.setProfileImage(profileImage);
        userDetails.setUpdated(updated);
    }
}
