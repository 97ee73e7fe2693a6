/*
 * Immutable event that says whether progress should show, with an optional message that may be
 * null.
 */
package com.teldarel.app.activities;

final class ProgressEvent {
    public final boolean showProgress;
    public final String message;

    public ProgressEvent(boolean showProgress, String message) {
        this.showProgress = showProgress;
        this.message = message;
    }
}
