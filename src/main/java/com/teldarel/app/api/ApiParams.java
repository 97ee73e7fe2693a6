/*
 * Raw HashMap of request parameters, filled through chained add calls; put delegates to add.
 */
package com.teldarel.app.api;

import java.util.HashMap;

public class ApiParams extends HashMap {
    @Override
    public Object put(Object key, Object value) {
        // The cast means a non-String key throws ClassCastException instead of being stored.
        return add((String) key, value);
    }

    public static ApiParams create() {
        return new ApiParams();
    }

    public static ApiParams create(int capacity) {
        return new ApiParams(capacity);
    }

    private ApiParams() {
    }

    private ApiParams(int capacity) {
        super(capacity);
    }

    public ApiParams add(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
