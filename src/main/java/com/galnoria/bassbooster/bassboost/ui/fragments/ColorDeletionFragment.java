/*
 * Shows a cancelable yes/no dialog that deletes one user color. newInstance stores only the
 * color's id in the fragment arguments. When the dialog is built, that id is looked up again in
 * the shared ColorManager. The positive button passes the color found to deleteUserColor and
 * closes the dialog, while the negative button only closes it.
 */
package com.galnoria.bassbooster.bassboost.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;

public class ColorDeletionFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the color id and onCreateDialog reads it back.
     */
    private static final String ARGS_COLOR_ID = "ColorDeletionFragment.Args.ARGS_COLOR_ID";

    public static ColorDeletionFragment newInstance(Color color) {
        ColorDeletionFragment colorDeletionFragment = new ColorDeletionFragment();

        Bundle arguments = new Bundle();
        // Only the long id goes into the arguments, so the bundle holds a primitive and not the
        // Color object.
        arguments.putLong(ARGS_COLOR_ID, color.getId());

        colorDeletionFragment.setArguments(arguments);

        return colorDeletionFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        // Rejects arguments that lack the id, as happens when the fragment is created without
        // newInstance.
        if (!arguments.containsKey(ARGS_COLOR_ID)) {
            throw new IllegalArgumentException("No color id found. Please use ColorDeletionFragment#newInstance(Color)");
        }

        final ColorManager instance = ColorManager.getInstance(getActivity());
        // The color is resolved once, when the dialog is created, and the click listener captures
        // that same object.
        final Color color = instance.getById(arguments.getLong(ARGS_COLOR_ID));

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.fragment_color_deletion_title)
                .setMessage(R.string.fragment_color_deletion_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion goes through the shared ColorManager instance, the same one the
                        // color was looked up in.
                        instance.deleteUserColor(color);

                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, null);
        return builder.create();
    }
}
