package com.teldarel.app.activities;

/**
 * Mutable box for a single String value.
 */
final class TextHolder {
    public String value;

    public TextHolder(String val) {
        value = val;
    }
}
