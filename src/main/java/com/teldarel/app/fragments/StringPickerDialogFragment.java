/*
 * Shows a list dialog of strings and posts the choice as a PickerSelection on the default
 * EventBus, tagged with the caller's picker id. showPicker stores the id and list in the
 * arguments, onCreate turns the list into an array, and the click listener reports both the chosen
 * index and the string at that index.
 */
package com.teldarel.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StringPickerDialogFragment extends DialogFragment {

    int pickerId;
    String[] items;

    /**
     * The list travels as a Serializable in the arguments, so it comes back with the fragment;
     * onCreate reads both keys and expects them present.
     */
    public static void showPicker(int id, ArrayList<String> items, FragmentManager manager) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putSerializable("items", items);

        DialogFragment df = new StringPickerDialogFragment();
        df.setArguments(args);
        df.show(manager, "StringPickerDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        pickerId = args.getInt("id");
        ArrayList<String> list = (ArrayList<String>) args.getSerializable("items");
        items = list.toArray(new String[list.size()]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes items, so choosing the second entry posts index 1 together with
                // that entry's text.
                EventBus.getDefault().post(new PickerSelection(pickerId, which, items[which]));
            }
        });

        return builder.create();
    }

}
