/*
 * Holds the contact and invite lists of a contacts response, with unknown JSON keys kept in a
 * catch-all map. Contacts can arrive under either contacts or team_members, because both setter
 * pairs write one field; whichever Jackson sets last wins.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contacts extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    private List<ApiUserDetails> contacts;

    public List<Invite> getInvites() {
        return invites;
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    private List<Invite> invites;

    public Contacts() {
        super();
        // Starts with immutable empty lists, so the getters never return null before parsing, but
        // nothing can be added to them until a setter replaces them.
        contacts = Collections.emptyList();
        invites = Collections.emptyList();
        additionalProperties = new HashMap<String, Object>();
    }

    public List<ApiUserDetails> getContacts() {
        return contacts;
    }

    public void setContacts(List<ApiUserDetails> contacts) {
        this.contacts = contacts;
    }

    /**
     * @return Same list as {@link #getContacts()}
     */
    public List<ApiUserDetails> getTeam_members() {
        // Jackson also serializes this getter, so the output carries the same list under both
        // names.
        return contacts;
    }

    /**
     * @param team_members Stored as the contacts list
     */
    public void setTeam_members(List<ApiUserDetails> team_members) {
        this.contacts = team_members;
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
