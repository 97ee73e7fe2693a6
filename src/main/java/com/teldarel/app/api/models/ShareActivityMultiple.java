/*
 * Wraps a list of ShareActivity records from a response. Other JSON keys are kept in a map that
 * Jackson fills and writes back through the any-setter and any-getter.
 */
package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivityMultiple extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * Unlike the map, this stays null until it is set, so check it before iterating.
     */
    private List<ShareActivity> activity;

    public List<ShareActivity> getActivity() {
        return activity;
    }

    public void setActivity(List<ShareActivity> activity) {
        this.activity = activity;
    }

    public ShareActivityMultiple() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    /**
     *
     * @return
     * The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     *
     * @param name
     * The name
     * @param value
     * The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
