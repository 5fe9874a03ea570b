/*
 * Shows the apps that can handle an email send as a list, one row per ResolveInfo with its icon
 * and label, and turns a row tap into an email to the developer addressed to that app. onItemClick
 * first settles the premium credit state kept in MaterialDashboard.preferences, which
 * RequestAdapter and PremiumRequestHelper also read and write. It then calls shareWith to launch
 * the tapped component with the subject, text and the file at filePath attached. When premium
 * credits apply, it also refreshes the header row of IconRequest.requestAdapter. In every case it
 * then dismisses the chooser dialog found by its fragment tag.
 */
package com.welmelio.material.dashboard.v2.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmelio.material.dashboard.v2.helpers.DialogHelper;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.welmelio.material.dashboard.v2.helpers.PremiumRequestHelper;
import com.themezilla.rectron.R;
import com.themezilla.rectron.activities.IconRequest;
import com.themezilla.rectron.activities.MainActivity;
import com.themezilla.rectron.applications.MaterialDashboard;

import java.io.File;
import java.util.List;

/**
 * Lists the apps that can take an icon request email and sends the request through the one the
 * user taps. A requestCount of -1 marks a request that does not use premium credits.
 */
public class IntentChooserAdapter extends BaseAdapter {
  private Context context;
  private List<ResolveInfo> resolveInfos;
  private String subjectPrefix;
  private String shareText;
  private String filePath;
  /**
   * Number of credits this send uses, subtracted from the stored premium count in onItemClick.
   */
  private int requestCount;

  public IntentChooserAdapter(Context context, List<ResolveInfo> resolveInfo, String subject_prefix, String shareTxt, String filePath, int requestCount) {
    this.context = context;
    this.resolveInfos = resolveInfo;
    this.subjectPrefix = subject_prefix;
    this.shareText = shareTxt;
    this.filePath = filePath;
    this.requestCount = requestCount;
  }

  /**
   * The premium count only changes when premium is active and requestCount is not -1. The
   * chooser dialog is dismissed in every branch, including when consuming the purchase fails.
   */
  final void onItemClick(int position, View view) {
    ActivityInfo activity = resolveInfos.get(position).activityInfo;
    // Pinning the intent to this exact package and activity sends it straight to the tapped app
    // instead of raising the system chooser again.
    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
    if(MaterialDashboard.preferences.isPremiumRequest() && requestCount != -1) {
      // The remaining count is the stored count minus requestCount. For example, 5 stored minus
      // 2 leaves 3. A result of zero means this send uses the last credit.
      int remaining = MaterialDashboard.preferences.getPremiumRequestCount() - requestCount;
      if(remaining == 0) {
        // No premium requests left after this one: consume the purchase before sending
        if(MainActivity.billingProcessor.consumePurchase(MaterialDashboard.preferences.getPremiumRequestProductId())) {
          MaterialDashboard.preferences.setPremiumRequest(false);
          MaterialDashboard.preferences.setPremiumRequestCount(0);
          MaterialDashboard.preferences.setPremiumRequestProductId("none");
          shareWith(name);
        } else {
          // The request is not sent in this branch. When the network is available,
          // getPremiumRequestMessage also clears the premium flag, count and product id before
          // returning its text.
          DialogHelper.createDialog(context, context.getResources().getString(R.string.premium_request),
                  PremiumRequestHelper.getPremiumRequestMessage(context), context.getResources().getString(R.string.close)).show();
        }
      } else {
        MaterialDashboard.preferences.setPremiumRequestCount(remaining);
        shareWith(name);
      }

      try {
        // Row 0 of the request list is the premium header that shows the stored count, so it is
        // rebound to show the new value. Any exception here is only logged, so the dialog is still
        // dismissed below.
        IconRequest.requestAdapter.notifyItemChanged(0);
      } catch (Exception e) {
        Log.d(LogTag.getTag(), Log.getStackTraceString(e));
      }
    } else {
      shareWith(name);
    }
    // The context must be an AppCompatActivity or this cast throws. The tag must match the one the
    // chooser dialog was added with, or nothing is dismissed.
    DialogFragment frag = (DialogFragment) ((AppCompatActivity) context).getSupportFragmentManager()
            .findFragmentByTag("com.material.dashboard.intent.chooser");
    if (frag != null)
      frag.dismiss();
  }

  private void shareWith(ComponentName name) {
    File file = new File(filePath);
    // ACTION_SENDTO with a mailto URI targets email handlers, and the developer address comes from
    // resources.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getResources().getString(R.string.dashboard_developer_email), null));
    intent.putExtra(Intent.EXTRA_SUBJECT, subjectPrefix + context.getResources().getString(R.string.app_name));
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    intent.putExtra(Intent.EXTRA_TEXT, shareText);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // NEW_TASK lets startActivity launch the app as its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.setComponent(name);
    context.startActivity(intent);
  }

  public ResolveInfo getResolveInfo(int position) {
    return resolveInfos.get(position);
  }

  /**
   * On OutOfMemoryError it requests a GC and retries once. A second OutOfMemoryError, or a
   * ClassCastException from the first load, falls back to the ic_default drawable.
   */
  public Drawable loadIcon(ResolveInfo info) {
    Drawable icon;
    try {
      icon = info.activityInfo.loadIcon(context.getPackageManager());
    } catch (OutOfMemoryError e) {
      try {
        System.gc();
        icon = info.activityInfo.loadIcon(context.getPackageManager());
      } catch (OutOfMemoryError e2) {
        icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_default, null);
      }
    } catch (ClassCastException e) {
      icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_default, null);
    }
    return icon;
  }

  @Override
  public int getCount() {
    return resolveInfos.size();
  }

  @Override
  public Object getItem(int position) {
    return getResolveInfo(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions double as ids, so ids are not stable if the list changes.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    IntentViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.fragment_intent_chooser_item_list, null);
      holder = new IntentViewHolder();
      holder.appNameView = (TextView) convertView.findViewById(R.id.intent_appname);
      holder.iconView = (ImageView) convertView.findViewById(R.id.intent_icon);
      holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.intent_base);
      holder.divider = convertView.findViewById(R.id.divider);
      // The themed background is applied only when a row is inflated, so recycled rows keep the
      // background they were created with.
      holder.baseLayout.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
      convertView.setTag(holder);
    } else {
      holder = (IntentViewHolder) convertView.getTag();
      // A recycled view may have been the last row, whose divider was hidden below, so it is made
      // visible again before the last-row check runs.
      holder.divider.setVisibility(View.VISIBLE);
    }
    holder.iconView.setImageDrawable(loadIcon(resolveInfos.get(position)));
    holder.appNameView.setText(resolveInfos.get(position).loadLabel(context.getPackageManager()).toString());
    if (position == getCount() - 1) {
      holder.divider.setVisibility(View.GONE);
    }
    // The listener is replaced on every bind so that it captures this row's current position
    // rather than the one a recycled view had before.
    holder.baseLayout.setOnClickListener(v -> onItemClick(position, v));
    return convertView;
  }

  public class IntentViewHolder {
    TextView appNameView;
    ImageView iconView;
    LinearLayout baseLayout;
    View divider;
  }
}
