/*
 * Makes toString of every response model render the object as JSON through JsonMapper.
 */
package com.teldarel.app.api.models;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.teldarel.app.JsonMapper;

public abstract class AbstractResponseObject {
    @Override
    public String toString() {
        String json;
        try {
            json = JsonMapper.toJson(this);
        } catch (JsonProcessingException e) {
            Log.wtf("BaseEntity", "Error encoding to json", e);
            // If encoding fails, falls back to the plain Object form of class name and hash.
            json = super.toString();
        }
        return json;
    }
}
