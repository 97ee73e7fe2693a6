/*
 * Wraps one SherlockFragment reference in a holder whose field is set once, at construction.
 */
package com.teldarel.app.activities;

import com.actionbarsherlock.app.SherlockFragment;

final class FragmentRef {
    public final SherlockFragment fragment;

    public FragmentRef(SherlockFragment fragment) {
        this.fragment = fragment;
    }
}
