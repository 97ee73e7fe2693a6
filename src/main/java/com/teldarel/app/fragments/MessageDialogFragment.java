/*
 * Shows a single-message dialog. showMessage puts a string resource id in the arguments and shows
 * the fragment. onCreateDialog inflates a layout, puts the message into its first text view and
 * adds an OK button that dismisses the dialog.
 */
package com.teldarel.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldarel.app.R;

/** A dialog fragment to display an alert to the user. */
public final class MessageDialogFragment extends DialogFragment {

  public static void showMessage(FragmentManager fm, int messageId) {
    MessageDialogFragment f = new MessageDialogFragment();
    Bundle args = new Bundle();
    args.putInt("msg_id", messageId);
    f.setArguments(args);
    // show commits the transaction itself under the tag "NotifyFragment".
    f.show(fm, "NotifyFragment");
  }

  private int messageId;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      // messageId stays 0 when there are no arguments; onCreateDialog passes it to setText as a
      // resource id.
      messageId = args.getInt("msg_id", 0);
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    Activity activity = getActivity();

    LayoutInflater inflater = activity.getLayoutInflater();
    // The parent is null because the view is handed to the builder, not to a container.
    View content = inflater.inflate(R.layout.dialog_message, null);

    TextView text1 = (TextView) content.findViewById(android.R.id.text1);
    text1.setText(messageId);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(content)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            getDialog().dismiss();
          }
        });
    return builder.create();
  }

}
