/*
 * Jackson fills this profile from JSON through its setters, each taking the JSON key spelled after
 * "set" with the first letter lowered, so setFirst_name takes first_name and setIs_icon_pro takes
 * is_icon_pro. A key with no such setter goes into additionalProperties through the any-setter.
 * When the object is written, the any-getter puts those entries back beside the named fields, so
 * keys the class does not name are kept when Jackson writes it out again. The nested user and the
 * four ContactInfo lists are read by their own mappings.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's profile as the API sends it: the details, the account in user, and the four contact
 * info lists.
 */
public class ApiUserDetails extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * Every field is a boxed or reference type, so a key missing from the JSON leaves it null;
     * test getId() or getIs_business_user() for null before unboxing it.
     */
    private Long id;
    private String first_name;
    private String last_name;
    private String title;
    private String profile_image;
    private String company_logo;
    private String profile_color;
    private Boolean is_icon_pro;
    private Boolean is_business_user;
    private String organization;
    private String blurb;
    private String note;
    /**
     * The account object nested under the user key, read with User's own mapping into its id,
     * username and email.
     */
    private User user;
    /**
     * Each of the four lists is null, not empty, when its key is missing, and each element is read
     * as a ContactInfo.
     */
    private List<ContactInfo> emails;
    private List<ContactInfo> phones;
    private List<ContactInfo> websites;
    private List<ContactInfo> handles;

    public ApiUserDetails() {
        super();
        // Made here rather than on first use, so the any-setter can put into it from the first
        // unknown key without a null check.
        additionalProperties = new HashMap<String, Object>();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getProfile_color() {
        return profile_color;
    }

    public void setProfile_color(String profile_color) {
        this.profile_color = profile_color;
    }

    public Boolean getIs_icon_pro() {
        return is_icon_pro;
    }

    public void setIs_icon_pro(Boolean is_icon_pro) {
        this.is_icon_pro = is_icon_pro;
    }

    public Boolean getIs_business_user() {
        return is_business_user;
    }

    public void setIs_business_user(Boolean is_business_user) {
        this.is_business_user = is_business_user;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<ContactInfo> getEmails() {
        return emails;
    }

    public void setEmails(List<ContactInfo> emails) {
        this.emails = emails;
    }

    public List<ContactInfo> getPhones() {
        return phones;
    }

    public void setPhones(List<ContactInfo> phones) {
        this.phones = phones;
    }

    public List<ContactInfo> getWebsites() {
        return websites;
    }

    public void setWebsites(List<ContactInfo> websites) {
        this.websites = websites;
    }

    public List<ContactInfo> getHandles() {
        return handles;
    }

    public void setHandles(List<ContactInfo> handles) {
        this.handles = handles;
    }

    /**
     * @return The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so a caller's changes are written out by the
        // any-getter.
        return this.additionalProperties;
    }

    /**
     * @param name         The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A key seen twice keeps only the later value, since HashMap.put replaces the earlier one.
        this.additionalProperties.put(name, value);
    }

}
