/*
 * Combines Volley's success and error callbacks with an extra onError for plain exceptions.
 */
package com.teldarel.app.api;

import com.android.volley.Response;

public interface ApiListener<T> extends Response.ErrorListener, Response.Listener<T> {
    void onError(Exception exception);
}
