package com.teldarel.app.activities;

/**
 * Mutable box for a single String value.
 */
final class StringHolder {
    public String value;

    public StringHolder(String val) {
        value = val;
    }
}
