/*
 * Builds and shows an alert dialog from DialogParams. showAlert stores the params as fragment
 * arguments and gives the listener to the new instance, and onCreateDialog rebuilds the params
 * from those arguments to set the title, icon, message and up to three buttons. Each button
 * dismisses the dialog and reports the params' dialog id to the callback, if one is set, so one
 * listener can serve several dialogs told apart by id.
 */
package com.teldarel.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockDialogFragment;

/** A fragment that shows a dialog. */
public class AlertDialogFragment extends SherlockDialogFragment {

  /**
   * Held only in memory and never put in the arguments bundle. A fragment the framework recreates
   * from its arguments has a null callback, so its buttons then only dismiss.
   */
  DialogClickListener callback = null;

  public static final void showAlert(FragmentManager fm, DialogParams params) {
    AlertDialogFragment f = new AlertDialogFragment();
    f.setArguments(params.toBundle());
    f.setCallback(params.getListener());
    // Allowing state loss: an OAuth callback's alert comes while the OAuth screen covers the
    // activity, whose state is saved; the dialog shows when the activity is back in front.
    fm.beginTransaction().add(f, "AlertFragment").commitAllowingStateLoss();
  }

  void setCallback(DialogClickListener callback) {
    this.callback = callback;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    DialogParams params = DialogParams.fromBundle(getArguments());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Captured as final so the click listeners below can report it after this method returns.
    final int dialogId = params.getDialogId();
    // Resource ids are applied only when positive; zero or less leaves that part out of the
    // dialog.
    if (params.getTitle() > 0) {
      builder.setTitle(params.getTitle());
    }
    if (params.getIcon() > 0) {
      builder.setIcon(params.getIcon());
    }
    if (params.getMessageText() != null) {
      builder.setMessage(params.getMessageText());
    }
    // When both a text and a message resource are given, the resource is set last and replaces the
    // text.
    if (params.getMessage() > 0) {
      builder.setMessage(params.getMessage());
    }
    // A button is added only for a positive label id, so a dialog may have zero to three buttons.
    if (params.getPositiveButton() > 0) {
      builder.setPositiveButton(params.getPositiveButton(), new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (callback != null) {
            callback.onPositiveClick(dialogId);
          }
        }
      });
    }
    if (params.getNegativeButton() > 0) {
      builder.setNegativeButton(params.getNegativeButton(), new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (callback != null) {
            callback.onNegativeClick(dialogId);
          }
        }
      });
    }
    if (params.getNeutralButton() > 0) {
      builder.setNeutralButton(params.getNeutralButton(), new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (callback != null) {
            callback.onNeutralClick(dialogId);
          }
        }
      });
    }

    return builder.create();
  }

}
