/*
 * Builds a URL by collecting non-null named values and then appending them as a URL-encoded query
 * string. add drops nulls, and a later value for the same name replaces an earlier one. build
 * walks the map and expands arrays and iterables into repeated name=value pairs. Pairs come out in
 * HashMap iteration order, not in insertion order.
 */
package com.teldarel.app.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class JsonUrl {
    public static JsonUrl of(String baseUrl) {
        return new JsonUrl(baseUrl);
    }

    private String baseUrl;
    final Map<String, Object> params;

    private JsonUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        this.params = new HashMap<>();
    }

    public <ValueType> JsonUrl add(String name, ValueType value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    public String build() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(baseUrl);
        char join = '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            appendParam(builder, join, entry.getKey(), entry.getValue());
            // Switches to '&' once anything has been appended; if an empty collection added
            // nothing, '?' is kept for the next entry.
            join = builder.length() > baseUrl.length() ? '&' : '?';
        }
        return builder.toString();
    }

    private void appendParam(StringBuilder builder, char join, String name, Object value) throws UnsupportedEncodingException {

        // Example: tags=[a,b] gives "?tags=a&tags=b". An empty array or iterable adds nothing, so
        // the next entry still starts the query.
        if (value instanceof Object[]) {
            for (Object param : (Object[]) value) {
                appendParam(builder, join, name, param);
                join = '&';
            }
        }
        else if (value instanceof Iterable) {
            for (Object param : (Iterable) value) {
                appendParam(builder, join, name, param);
                join = '&';
            }
        }
        else {
            // Name and value are both form-encoded as UTF-8, so a space becomes '+';
            // String.valueOf turns a null array element into "null".
            builder.append(join)
                    .append(URLEncoder.encode(name, "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
    }
}
