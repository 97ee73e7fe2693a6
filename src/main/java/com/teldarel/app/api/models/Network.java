/*
 * Jackson reads a network's id and provider from the keys of the same names. The any-setter puts
 * every other key into additionalProperties, and the any-getter writes those keys back out.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * A connected network; provider is "twitter", "linkedin" or "facebook".
 */
public class Network extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * An Integer here, unlike the Long ids of User and ApiUserDetails, so equals against one of
     * those ids is always false, even for the same number.
     */
    private Integer id;
    private String provider;

    public Network() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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
