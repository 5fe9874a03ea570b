/*
 * Tells the user that a feature needs the paid version and offers a button that opens the paid
 * content link. show passes a position through the arguments, and onCreate reads it.
 * onCreateDialog picks the title and message from it, and the positive button calls
 * openPaidContent.
 */
package com.welmelio.material.dashboard.v2.fragments.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.themezilla.rectron.R;

public class LicenseFailedDialog extends DialogFragment {

    /**
     * Read from the "position" argument in onCreate; it only chooses which text the dialog shows.
     */
    private int position;

    public static LicenseFailedDialog newInstance(int position) {
        LicenseFailedDialog dialog = new LicenseFailedDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        dialog.setArguments(arguments);
        return dialog;
    }

    public static void show(FragmentManager fragmentManager, int position) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.license.failed");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, though the transaction can be dropped if the activity is later restored.
        previousTransaction.add(newInstance(position), "com.material.dashboard.license.failed").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        String title;
        String message;
        // Position 2 is the icon request feature; anything else is cloud wallpapers.
        if (position == 2) {
            title =  getActivity().getResources().getString(R.string.iconrequest);
            message = getActivity().getResources().getString(R.string.iconrequest_feature);
        } else {
            title = getActivity().getResources().getString(R.string.sett_wallpaper);
            message = getActivity().getResources().getString(R.string.cloud_wallpapers_feature);
        }

        return new AlertDialogPro.Builder(getActivity())
                .setTitle(title).setMessage(message)
                .setPositiveButton(getActivity().getResources().getString(R.string.getpaid), this::openPaidContent)
                .setNegativeButton(getActivity().getResources().getString(R.string.close), null).create();
    }

    private void openPaidContent(DialogInterface dialogInterface, int which) {
        Intent paidContent_intent;
        try {
            // The target address comes from a string resource and is opened with ACTION_VIEW, so
            // whichever app handles that URI is started.
            paidContent_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.paid_content)));
            paidContent_intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(paidContent_intent);
        } catch (ActivityNotFoundException e) {
            Log.d(LogTag.getTag(), Log.getStackTraceString(e));
        }
    }
}
