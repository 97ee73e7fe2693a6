/*
 * Shows a dialog with one text field and reports the outcome as a TextEntryResult on the default
 * EventBus, tagged with the operation id the caller chose. Callers open it through one of the two
 * static show methods, which put the id, the hint resource and an optional starting text into the
 * arguments. onCreate reads these back and onCreateDialog builds the view from them. OK posts the
 * trimmed text, while cancel, back or a touch outside posts a cancelled result with null text, so
 * each listener has to compare opId with its own id.
 */
package com.teldarel.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.teldarel.app.R;

import de.greenrobot.event.EventBus;

public class TextEntryDialogFragment extends DialogFragment {

    /**
     * Zero when no arguments were given.
     */
    int opId;
    private int hintResId;
    private String initialText;

    /**
     * Works like showEntryDialogWithText but gives no starting text, so initialText stays null.
     */
    public static void showEntryDialog(int operationId, FragmentManager manager, int textHintResId) {
        DialogFragment df = new TextEntryDialogFragment();
        Bundle args = new Bundle();
        args.putInt("op_id", operationId);
        args.putInt("hint_res_id", textHintResId);
        df.setArguments(args);
        df.show(manager, "TextEntryDialog");
    }

    public static void showEntryDialogWithText(int operationId, FragmentManager manager, int textHintResId, String text) {
        DialogFragment df = new TextEntryDialogFragment();
        Bundle args = new Bundle();
        args.putInt("op_id", operationId);
        args.putInt("hint_res_id", textHintResId);
        args.putString("text", text);
        df.setArguments(args);
        df.show(manager, "TextEntryDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fragment arguments are kept by the framework when the fragment is re-created, so reading
        // them here restores the same id, hint and text.
        if (null != args) {
            opId = args.getInt("op_id", 0);
            hintResId = args.getInt("hint_res_id", R.string.text_entry_default_hint);
            initialText = args.getString("text");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        // Inflated with a null parent because the AlertDialog, not a container, holds the view.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        final EditText text = (EditText) view.findViewById(R.id.note);
        text.setHint(hintResId);
        text.setText(initialText);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view)
               .setPositiveButton(
                    android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The text is trimmed before posting, so listeners get it without
                            // surrounding whitespace.
                            EventBus.getDefault().post(new TextEntryResult(opId, false, text.getText().toString().trim()));
                            getDialog().dismiss();
                        }
                    })
               .setNegativeButton(
                    android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // A cancelled result always carries null text.
                            EventBus.getDefault().post(new TextEntryResult(opId, true, null));
                            getDialog().dismiss();
                        }
                    });

        return builder.create();
    }

    /**
     * The back key or a touch outside the dialog cancels it like the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        EventBus.getDefault().post(new TextEntryResult(opId, true, null));
    }

}
