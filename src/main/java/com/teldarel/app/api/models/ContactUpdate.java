/*
 * Jackson reads the five text fields of an updated contact through setters named after their JSON
 * keys, so setFirst_name takes first_name. Any other key goes into additionalProperties, and the
 * any-getter writes it back out beside the fields.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The text fields that a contact update sends back.
 */
public class ContactUpdate extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * A key missing from the reply leaves its field null, so null here means the field was not
     * sent.
     */
    private String first_name;
    private String last_name;
    private String title;
    private String organization;
    private String blurb;

    public ContactUpdate() {
        super();
        // Made before any key is read, since the any-setter puts into it straight away.
        additionalProperties = new HashMap<String, Object>();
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
        // A repeated unknown key replaces its earlier value.
        this.additionalProperties.put(name, value);
    }

}
