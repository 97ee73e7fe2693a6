package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * An invitation in a contacts list. Its fields are kept in additionalProperties.
 */
public class Invite extends AbstractResponseObject {

    /**
     * With no typed fields, every JSON property of an invite lands here and
     * getAdditionalProperties writes it back out.
     */
    private Map<java.lang.String, Object> additionalProperties;

    public Invite() {
        super();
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
