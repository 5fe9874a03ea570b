/*
 * Offers a single-choice list of premium request packages and forwards the chosen package's
 * billing key and request count to the hosting activity. onCreateDialog loads the keys from
 * BillingConfig and the counts from an int array resource. The list records the chosen index, and
 * the buy button uses that index into both arrays. The title array, key array and count array are
 * matched by position and must keep the same order and length.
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
import com.welmelio.material.dashboard.v2.utils.PremiumRequestCallback;
import com.themezilla.rectron.R;
import com.themezilla.rectron.config.BillingConfig;

public class PremiumRequestDialog extends DialogFragment {

    private String[] requestKeys;
    private int[] requestNumbers;
    /**
     * Begins at 0 to match the item pre-checked in the list. Example: picking the second title
     * sets it to 1, so buying sends requestKeys[1] with requestNumbers[1].
     */
    private int selectedOption = 0;

    public static PremiumRequestDialog newInstance() {
        return new PremiumRequestDialog();
    }

    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.premium.request");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        previousTransaction.add(PremiumRequestDialog.newInstance(), "com.material.dashboard.premium.request").commitAllowingStateLoss();
    }

    final void onOptionSelected(DialogInterface dialogInterface, int position) {
        selectedOption = position;
    }

    final void onPurchaseClicked(DialogInterface dialogInterface, int position) {
        // A host that does not implement PremiumRequestCallback, or an index outside either array,
        // throws here; the exception is only logged and dismiss is skipped.
        try {
            ((PremiumRequestCallback) getActivity()).buyPremiumRequest(requestKeys[selectedOption], requestNumbers[selectedOption]);
            dialogInterface.dismiss();
        } catch (Exception e) {
            Log.d(LogTag.getTag(), Log.getStackTraceString(e));
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        requestKeys = BillingConfig.premiumRequestIds;
        requestNumbers = getActivity().getResources().getIntArray(R.array.premium_request_number);
        return new AlertDialogPro.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.premium_request))
                .setSingleChoiceItems(getActivity().getResources().getStringArray(R.array.premium_request_title), 0, this::onOptionSelected)
                .setPositiveButton(getActivity().getResources().getString(R.string.buy), this::onPurchaseClicked)
                .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null).show();
    }
}
