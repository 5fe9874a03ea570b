/*
 * Lets the user pick an installed app that can handle a mailto intent addressed to the developer
 * email, listing the apps inside a non-cancellable dialog. show stores the arguments and onCreate
 * copies them into fields. onCreateDialog builds and shows the dialog and captures its list and
 * empty-text views, and onActivityCreated then starts an AsyncTask that queries the package
 * manager off the main thread. When the query ends, either an adapter is built with the stored
 * subject, text, stream and count, or an error text appears; when no apps are found or the query
 * fails, the dialog becomes cancellable again.
 */
package com.welmelio.material.dashboard.v2.fragments.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.adapters.IntentChooserAdapter;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.themezilla.rectron.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the apps that can handle a mailto intent for the given action, passing subject, extra
 * text, stream and request count on to the adapter.
 */
public class IntentChooserDialog extends DialogFragment {

    private String action;
    private String subject;
    private String extra;
    private String stream;
    /**
     * Arrives under the "checked" argument key and is passed unchanged to the adapter.
     */
    private int requestCount;

    private ListView intentList;
    private TextView emptyText;
    private IntentChooserAdapter intentAdapter;
    /**
     * Kept so onDestroyView can cancel a query that is still running.
     */
    private AsyncTask<Void, Void, Boolean> queryTask;

    public static IntentChooserDialog newInstance(String action, String subject, String extra, String stream, int requestCount) {
        IntentChooserDialog fragment = new IntentChooserDialog();
        Bundle arguments = new Bundle();
        arguments.putString("action", action);
        arguments.putString("subject", subject);
        arguments.putString("extra", extra);
        arguments.putString("stream", stream);
        arguments.putInt("checked", requestCount);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void show(FragmentManager fragmentManager, String action, String subject, String extra, String stream, int requestCount) {
        FragmentTransaction previousTransaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag("com.material.dashboard.intent.chooser");
        if (previousFragment != null) {
            previousTransaction.remove(previousFragment);
        }
        previousTransaction.add(IntentChooserDialog.newInstance(action, subject, extra, stream, requestCount), "com.material.dashboard.intent.chooser").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getArguments().getString("action");
        subject = getArguments().getString("subject");
        extra = getArguments().getString("extra");
        stream = getArguments().getString("stream");
        requestCount = getArguments().getInt("checked");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogPro.Builder dialogBuilder = new AlertDialogPro.Builder(getActivity());
        dialogBuilder.setTitle(getActivity().getResources().getString(R.string.drawer_icon_request)).setView(R.layout.fragment_intent_chooser).setCancelable(false);
        AlertDialogPro dialog = dialogBuilder.create();
        // The fragment's own flag, not only the dialog's, decides whether back dismisses it; it
        // stays off until the query ends with no apps or with an error.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Shown here so the views of the custom layout can be looked up.
        dialog.show();
        intentList = (ListView) dialog.findViewById(R.id.intent_list);
        emptyText = (TextView) dialog.findViewById(R.id.intent_noapp);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here because onCreateDialog has already run, so intentList and emptyText are set
        // before results arrive.
        loadIntentApps(action);
    }

    private void loadIntentApps(final String action) {
        queryTask = new AsyncTask<Void, Void, Boolean>() {
            // Filled on the worker thread and read in onPostExecute, which AsyncTask runs on the
            // main thread after doInBackground returns.
            List<ResolveInfo> resolveInfos;
            Intent intent;

            protected Boolean queryApps(Void... params) {
                boolean success = false;
                // Cancellation is checked only once here; a cancel(true) that interrupts the
                // thread during the sleep below throws InterruptedException, which the outer catch
                // logs, leaving success false.
                if (!isCancelled()) {
                    try {
                        Thread.sleep(1);
                        resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                        try {
                            // Sorting by display label is best-effort: if it throws, the error is
                            // logged and the unsorted list is still reported as success.
                            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(getActivity().getPackageManager()));
                        } catch (Exception e) {
                            Log.d(LogTag.getTag(), Log.getStackTraceString(e));
                        }
                        success = true;
                    } catch (Exception e) {
                        Log.d(LogTag.getTag(), Log.getStackTraceString(e));
                    }
                }
                return success;
            }

            protected void showResults(final Boolean success) {
                super.onPostExecute(success);
                // A null list is treated the same as a failed query.
                if (success && resolveInfos != null) {
                    intentAdapter = new IntentChooserAdapter(getActivity(), resolveInfos, subject, extra, stream, requestCount);
                    intentList.setAdapter(intentAdapter);
                    // When the adapter has no items, the no-app text is shown and the user is
                    // allowed to close the dialog.
                    if (intentAdapter.getCount() == 0) {
                        emptyText.setText(getActivity().getResources().getString(R.string.no_email_app));
                        emptyText.setVisibility(View.VISIBLE);
                        setCancelable(true);
                    }
                } else {
                    emptyText.setText(getActivity().getResources().getString(R.string.failed_email_app));
                    emptyText.setVisibility(View.VISIBLE);
                    setCancelable(true);
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return queryApps(voids);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Built on the main thread before the background query runs; the mailto URI
                // carries the developer email from resources, and action decides which kind of
                // activity is matched.
                intent = new Intent(action, Uri.fromParts("mailto", getActivity().getResources().getString(R.string.dashboard_developer_email), null));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                showResults(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        try {
            if (queryTask != null) {
                // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled
                // instead of onPostExecute, so showResults does not touch views that are being
                // torn down.
                queryTask.cancel(true);
            }
        } catch (Exception e) {
            Log.d(LogTag.getTag(), Log.getStackTraceString(e));
        }
        super.onDestroyView();
    }
}
