/*
 * Jackson maps one share entry from its JSON keys onto these fields through setters such as
 * setShare_activity_id for share_activity_id. Unknown keys are kept in additionalProperties and
 * written back out with the named fields.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * One share of the profile: sent to an email or a phone, with its note. timestamp is in
 * milliseconds since the epoch.
 */
public class ShareActivity extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    private Long share_activity_id;
    /**
     * email and phone are read independently, and nothing here requires only one of them, so
     * either, both or neither may be null.
     */
    private String email;
    private String phone;
    private String note;
    /**
     * A Long because milliseconds since the epoch pass the int range: 10^12 ms is only about 31.7
     * years after 1970, but is already far above the int maximum of about 2.1 × 10^9.
     */
    private Long timestamp;

    public ShareActivity() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    public Long getShare_activity_id() {
        return share_activity_id;
    }

    public void setShare_activity_id(Long share_activity_id) {
        this.share_activity_id = share_activity_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * @param name         The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
