/*
 * Displays one icon, loaded from a drawable resource id, above its name in an alert dialog with a
 * close button. show replaces any earlier preview under the fixed tag and passes the id and name
 * through newInstance into the fragment arguments. onCreate reads them back into fields, and
 * onCreateDialog inflates the layout and fills it. Because the values live in the arguments, they
 * can be read again when the framework recreates the fragment.
 */
package com.welmelio.material.dashboard.v2.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.themezilla.rectron.R;

public class IconPreviewDialog extends DialogFragment {

    private int iconId;
    private String iconName;

    public static IconPreviewDialog newInstance(int iconId, String iconName) {
        IconPreviewDialog fragment = new IconPreviewDialog();
        Bundle arguments = new Bundle();
        // The key is "iconUri" even though it stores the int resource id; onCreate must read it
        // back with the same key.
        arguments.putInt("iconUri", iconId);
        arguments.putString("iconName", iconName);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void show(FragmentManager fragmentManager, int iconId, String iconName) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.previewicon");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        previousTransaction.add(IconPreviewDialog.newInstance(iconId, iconName), "com.material.dashboard.previewicon").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconId = getArguments().getInt("iconUri");
        iconName = getArguments().getString("iconName");
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the view is handed to the dialog builder rather than
        // attached here.
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_preview_icon, null);
        ImageView icon = (ImageView) dialogLayout.findViewById(R.id.dialog_icon);
        TextView iconname = (TextView) dialogLayout.findViewById(R.id.dialog_iconname);
        icon.setImageBitmap(ImageLoader.getInstance().loadImageSync("drawable://" + iconId));
        iconname.setText(iconName);

        return new AlertDialogPro.Builder(getActivity()).setView(dialogLayout).setPositiveButton(getActivity().getResources().getString(R.string.close), null).create();
    }
}
