package com.teldarel.app.api.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List envelope of the API: the results are in objects.
 */
public class ResponseWrapper<T> extends AbstractResponseObject {

    private Map<java.lang.String, Object> additionalProperties;
    /**
     * T is erased at run time, so Jackson fills objects with T only when given the full generic
     * type, such as through a TypeReference; otherwise elements become maps.
     */
    private List<T> objects;

    public ResponseWrapper() {
        super();
        additionalProperties = new HashMap<String, Object>();
    }

    public List<T> getObjects() {
        return objects;
    }

    public void setObjects(List<T> objects) {
        this.objects = objects;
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
