/*
 * Shows the changelog in an alert dialog with a title, an HTML-formatted message and a close
 * button. The static show method is the entry point: it removes any earlier instance found under
 * the fixed tag and adds a fresh one, and the framework then builds the dialog through
 * onCreateDialog.
 */
package com.welmelio.material.dashboard.v2.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;

import com.alertdialogpro.AlertDialogPro;
import com.themezilla.rectron.R;

public class ChangelogDialog extends DialogFragment {

    public static ChangelogDialog newInstance() {
        return new ChangelogDialog();
    }

    // Replaces any dialog already shown under the same tag.
    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.changelog");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state,
        // though the added fragment can then be lost if the activity is restored.
        previousTransaction.add(ChangelogDialog.newInstance(), "com.material.dashboard.changelog").commitAllowingStateLoss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message resource is parsed as HTML so its markup is rendered; the close button has
        // no listener and only dismisses.
        return new AlertDialogPro.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.changelog_title))
                .setMessage(Html.fromHtml(getActivity().getResources().getString(R.string.changelog)))
                .setPositiveButton(getActivity().getResources().getString(R.string.close), null).create();
    }
}
