/*
 * Carries a profile_image string for a contact image update. Any other JSON keys go into a
 * catch-all map that Jackson fills through the any-setter and writes back through the any-getter,
 * so unknown fields survive a round trip.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

public class ContactImageUpdate extends AbstractResponseObject {
    private Map<java.lang.String, Object> additionalProperties;

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    private String profile_image;

    public ContactImageUpdate() {
        super();
        // Created up front so the any-setter never meets a null map while Jackson parses unknown
        // keys.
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

}
