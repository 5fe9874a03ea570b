/*
 * Lets the user pick a donation amount from a single-choice list and hands the matching billing id
 * to the hosting activity. onCreateDialog loads the ids, the list's click listener records the
 * chosen index in selectedAmount, and the donate button reads that index back to pick the id. The
 * amount labels and the id array are matched by position, so they must keep the same order and
 * length.
 */
package com.welmelio.material.dashboard.v2.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.welmelio.material.dashboard.v2.utils.DonationCallback;
import com.themezilla.rectron.R;
import com.themezilla.rectron.config.BillingConfig;

public class DonationDialog extends DialogFragment {

    private String[] donationIds;
    /**
     * Starts at 0 to match the item pre-checked in the list, so donating without touching the list
     * uses the first id.
     */
    private int selectedAmount = 0;

    public static DonationDialog newInstance() {
        return new DonationDialog();
    }

    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.donation");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        previousTransaction.add(DonationDialog.newInstance(), "com.material.dashboard.donation").commitAllowingStateLoss();
    }

    final void onAmountSelected(DialogInterface dialogInterface, int position) {
        selectedAmount = position;
    }

    final void onDonateClicked(DialogInterface dialogInterface, int position) {
        // A host that does not implement DonationCallback, or an index past the end of
        // donationIds, throws here; the exception is only logged and dismiss is skipped.
        try {
            ((DonationCallback) getActivity()).donate(donationIds[selectedAmount]);
            dialogInterface.dismiss();
        } catch (Exception e) {
            Log.d(LogTag.getTag(), Log.getStackTraceString(e));
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        donationIds = BillingConfig.donationIds;
        return new AlertDialogPro.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.drawer_donate))
                .setSingleChoiceItems(getActivity().getResources().getStringArray(R.array.amount_donation), 0, this::onAmountSelected)
                .setPositiveButton(getActivity().getResources().getString(R.string.donate), this::onDonateClicked)
                .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null).show();
    }
}
