/*
 * Jackson fills the account's id, username and email from keys of the same names. Every other key
 * goes into additionalProperties, which the any-getter writes back out.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The account part of a user's details: server id, user name and email.
 */
public class User extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * Null when the JSON has no id key; unbox it only after a null check.
     */
    private Long id;
    private String username;
    private String email;

    public User() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
        // Only keys without a matching setter come here; id, username and email never do.
        this.additionalProperties.put(name, value);
    }

}
