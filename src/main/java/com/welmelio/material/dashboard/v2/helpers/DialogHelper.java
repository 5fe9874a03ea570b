/*
 * Builds AlertDialogPro dialogs without showing them. The caller must call show(). createDialog
 * has one button that simply closes it. createCancelableDialog adds a cancel button and a positive
 * button that closes the dialog and opens PremiumRequestDialog.
 */
package com.welmelio.material.dashboard.v2.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.fragments.dialogs.PremiumRequestDialog;
import com.themezilla.rectron.R;

public class DialogHelper {

  public static AlertDialogPro createDialog(Context context, String title, String message, String cancelText) {
    return new AlertDialogPro.Builder(context).setTitle(title).setMessage(message).setPositiveButton(cancelText, null).create();
  }

  public static AlertDialogPro createCancelableDialog(Context context, String title,
      String message, String positiveText) {
    return new AlertDialogPro.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(positiveText, (dialog, id) -> onPositiveClick(context, dialog, id))
        .setNegativeButton(context.getResources().getString(R.string.cancel), null)
        .create();
  }

  /**
   * Dismisses first, then shows the purchase dialog through the activity's fragment manager. The
   * context must be an AppCompatActivity.
   */
  static void onPositiveClick(Context context, DialogInterface dialog, int id) {
    dialog.dismiss();
    PremiumRequestDialog.show(
        ((AppCompatActivity) context).getSupportFragmentManager());
  }
}
