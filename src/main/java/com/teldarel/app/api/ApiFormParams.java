/*
 * Raw HashMap of form parameters, built through create and chained add calls; put routes to add.
 */
package com.teldarel.app.api;

import java.util.HashMap;

public class ApiFormParams extends HashMap {
    @Override
    public Object put(Object key, Object value) {
        // The cast makes a non-String key throw ClassCastException before anything is stored.
        return add((String) key, value);
    }

    public static ApiFormParams create() {
        return new ApiFormParams();
    }

    public static ApiFormParams create(int capacity) {
        return new ApiFormParams(capacity);
    }

    private ApiFormParams() {
    }

    private ApiFormParams(int capacity) {
        super(capacity);
    }

    public ApiFormParams add(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
