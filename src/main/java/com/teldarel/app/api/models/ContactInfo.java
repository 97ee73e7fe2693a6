/*
 * Models one contact info entry from the API. Visibility flags, id, resource URI and type are
 * fixed properties, while the entry's actual value lives in the catch-all map under a key taken
 * from the ContactAction held in contactInfoType. getValue and setValue read and write that map
 * entry, so setContactInfoType must be called before either one is useful. Both helpers are kept
 * out of JSON, so the value travels only as its own dynamic key.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.teldarel.app.ContactAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the helper accessors out of JSON, so the value is written once, under its dynamic key from
 * the map, and the ContactAction is never serialized.
 */
@JsonIgnoreProperties({"contactInfoType", "value"})
public class ContactInfo extends AbstractResponseObject {
    private Map<java.lang.String, Object> additionalProperties;

    private ContactAction contactInfoType = null;

    public Boolean getContact_visible() {
        return contact_visible;
    }

    public void setContact_visible(Boolean contact_visible) {
        this.contact_visible = contact_visible;
    }

    public Boolean getPublic_visible() {
        return public_visible;
    }

    public void setPublic_visible(Boolean public_visible) {
        this.public_visible = public_visible;
    }

    public String getResource_uri() {
        return resource_uri;
    }

    public void setResource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private Boolean contact_visible;
    private Boolean public_visible;
    private String resource_uri;
    private String type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    private Integer id;

    private Boolean email_signature_visible;

    public Boolean getEmail_signature_visible() {
        return email_signature_visible;
    }

    public void setEmail_signature_visible(Boolean email_signature_visible) {
        this.email_signature_visible = email_signature_visible;
    }

    public ContactInfo() {
        super();
        // The map must exist before Jackson calls the any-setter.
        additionalProperties = new HashMap<String, Object>();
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

    public void setContactInfoType(ContactAction contactInfoType) {
        this.contactInfoType = contactInfoType;
    }

    public ContactAction getContactInfoType() {
        return contactInfoType;
    }

    public String getValue() {
        // Looks the value up under the type's type field. Returns null if no type is set or the
        // key is missing; a non-string entry throws ClassCastException.
        return contactInfoType == null ? null : (String) getAdditionalProperties().get(contactInfoType.type);
    }

    public void setValue(String value) {
        // With no type set, the value is silently dropped.
        if (contactInfoType != null) {
            setAdditionalProperties(contactInfoType.type, value);
        }
    }

}
