/*
 * Collects the resources, ids and listener for a simple dialog through chained setters that each
 * return the same instance. toBundle and fromBundle convert every value except the listener to and
 * from a Bundle under fixed keys, so the values can sit in a dialog's arguments; a DialogParams
 * rebuilt from a bundle has a null listener until setListener is called again.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;

/**
 * Parameter class for creating dialogs
 */
public final class DialogParams {
    
    /**
     * Zero and null are the defaults, the same values fromBundle gets for absent keys, since
     * getInt returns 0 and getCharSequence null then.
     */
    private int title = 0;
    private int icon = 0;
    private int message = 0;
    /**
     * Direct text kept next to the message resource id; both pass through the bundle.
     */
    private CharSequence messageText = null;
    private int positiveButton = 0;
    private int negativeButton = 0;
    private int neutralButton = 0;
    private DialogClickListener listener = null;
    private int dialogId = 0;
    
    public static DialogParams create() {
        return new DialogParams();
    }

    public DialogParams setTitle(int title) {
        this.title = title;
        return this;
    }

    public int getTitle() {
        return title;
    }

    public DialogParams setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public DialogParams setMessage(int message) {
        this.message = message;
        return this;
    }

    public int getMessage() {
        return message;
    }

    public DialogParams setMessageText(CharSequence messageText) {
        this.messageText = messageText;
        return this;
    }

    public CharSequence getMessageText() {
        return messageText;
    }

    public DialogParams setPositiveButton(int positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public int getPositiveButton() {
        return positiveButton;
    }

    public DialogParams setNegativeButton(int negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    public int getNegativeButton() {
        return negativeButton;
    }

    public DialogParams setNeutralButton(int neutralButton) {
        this.neutralButton = neutralButton;
        return this;
    }

    public int getNeutralButton() {
        return neutralButton;
    }

    public DialogParams setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogClickListener getListener() {
        return listener;
    }
    
    public DialogParams setDialogId(int dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public int getDialogId() {
        return dialogId;
    }

    /**
     * Keys must match toBundle's; a params with only setTitle(5) becomes a bundle with "title" 5,
     * other ints 0 and "msg_text" null, and reads back to the same values.
     */
    public static DialogParams fromBundle(Bundle b) {
        
        return new DialogParams().setTitle(b.getInt("title"))
                .setIcon(b.getInt("icon"))
                .setMessage(b.getInt("msg"))
                .setMessageText(b.getCharSequence("msg_text"))
                .setPositiveButton(b.getInt("pos_btn"))
                .setNegativeButton(b.getInt("neg_btn"))
                .setNeutralButton(b.getInt("neu_btn"))
                .setDialogId(b.getInt("id"));
    }
    
    /**
     * The listener is not written, so it is lost across this conversion.
     */
    public Bundle toBundle() {
        
        final Bundle b = new Bundle();

        b.putInt("title", title);
        b.putInt("icon", icon);
        b.putInt("msg", message);
        b.putCharSequence("msg_text", messageText);
        b.putInt("pos_btn", positiveButton);
        b.putInt("neg_btn", negativeButton);
        b.putInt("neu_btn", neutralButton);
        b.putInt("id", dialogId);
        
        return b;
    }
}
