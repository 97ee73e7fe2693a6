package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply to a single share, holding the share activity it created.
 */
public class ShareActivitySingle extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * Filled from the nested share_object property as a ShareActivity, which has its own
     * extra-property map.
     */
    private ShareActivity share_object;

    public ShareActivitySingle() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    public ShareActivity getShare_object() {
        return share_object;
    }

    public void setShare_object(ShareActivity share_object) {
        this.share_object = share_object;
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
        // Collects unknown top-level properties of the reply; those inside share_object go to that
        // object's map.
        this.additionalProperties.put(name, value);
    }

}
