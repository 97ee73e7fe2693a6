/*
 * Carries one dialog outcome: the caller's operation id, whether it was cancelled, and the text,
 * which is null when cancelled.
 */
package com.teldarel.app.fragments;

public class TextEntryResult {

    public final int opId;
    public final boolean cancelled;
    public final String text;

    public TextEntryResult(int operationId, boolean wasCancelled, String entryText) {
        opId = operationId;
        cancelled = wasCancelled;
        text = entryText;
    }

}
