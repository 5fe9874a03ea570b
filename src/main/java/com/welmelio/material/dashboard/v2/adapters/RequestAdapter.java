/*
 * Feeds the icon request list. When premium requests are enabled, adapter position 0 is a header
 * (view type 0) and every app row (type 1) sits one place lower, so item index = position − 1.
 * getItemCount, getItemViewType, binding and the row click each re-read the enabled flag, so the
 * offset holds only while that flag stays unchanged between calls. Tapping a row flips the
 * matching RequestItem's checked flag and rebinds the row. Tapping the header's buy button either
 * reports the remaining premium count or opens PremiumRequestDialog.
 */
package com.welmelio.material.dashboard.v2.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.fragments.dialogs.PremiumRequestDialog;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.welmelio.material.dashboard.v2.items.RequestItem;
import com.themezilla.rectron.R;
import com.themezilla.rectron.applications.MaterialDashboard;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<RequestItem> items;

  public RequestAdapter(Context context, List<RequestItem> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Sets the item's flag to the opposite of what the checkbox currently shows and leaves the
   * checkbox itself alone. The rebind that follows copies the flag back into it. A bad index, such
   * as one derived from NO_POSITION (−1), throws inside the try and is only logged.
   */
  private void toggleRequest(CheckBox requestCheck, int position) {
    try {
      if (requestCheck.isChecked())
        items.get(position).setChecked(false);
      else
        items.get(position).setChecked(true);
    } catch (Exception e) {
      Log.d(LogTag.getTag(), Log.getStackTraceString(e));
    }
  }

  public RequestViewHolder createRequestViewHolder(ViewGroup viewGroup, int type) {
    View v;

    // Type 0 gets the premium header layout; any other type gets the app row layout.
    if (type == 0) {
      v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_request_premium, viewGroup, false);
    } else {
      v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_request_item_list, viewGroup, false);
    }
    return new RequestViewHolder(v, type);
  }

  public void bindViewHolder(RequestViewHolder viewHolder, int position) {
    if (viewHolder.viewType == 0) {
      if (MaterialDashboard.preferences.isPremiumRequestEnabled()) {
        viewHolder.itemView.setVisibility(View.VISIBLE);
        if (MaterialDashboard.preferences.isPremiumRequest()) {
          // The text is the description, a blank line, then the premium label, " : ", the stored
          // remaining count and the icons label.
          viewHolder.premiumDetails
              .setText(context.getResources().getString(R.string.premium_request_desc)
                  + "\n\n" + context.getResources().getString(R.string.premium_request)
                  + " : " + MaterialDashboard.preferences.getPremiumRequestCount() + " " + context.getResources()
                  .getString(R.string.premium_request_icons));
        } else {
          viewHolder.premiumDetails.setText(context.getResources().getString(R.string.premium_request_desc));
        }
      } else {
        viewHolder.itemView.setVisibility(View.GONE);
      }
    } else if (viewHolder.viewType == 1) {
      // The premium header takes the first row
      if (MaterialDashboard.preferences.isPremiumRequestEnabled()) position--;
      viewHolder.appNameView.setText(items.get(position).getAppName());
      viewHolder.activityNameView.setText(items.get(position).getActivity());
      viewHolder.requestIcon.setImageBitmap(items.get(position).getIcon());
      // Already requested rows use the accentText color. Others use the color that the theme's
      // primaryText attribute resolves to, since it varies with the theme.
      if (items.get(position).isRequested()) {
        viewHolder.requestedView.setText(context.getResources().getString(R.string.alreadyrequested));
        viewHolder.requestedView.setTextColor(ContextCompat.getColor(context, R.color.accentText));
      } else {
        viewHolder.requestedView.setText(context.getResources().getString(R.string.notrequested));
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.primaryText, tv, true);
        viewHolder.requestedView.setTextColor(tv.data);
      }
      // Set from the model on every bind, so a recycled row never keeps a previous row's check
      // state.
      viewHolder.requestCheck.setChecked(items.get(position).isChecked());
    }
  }

  @Override
  public int getItemCount() {
    // An empty list yields 0 even with premium enabled, so the header appears only when there is
    // at least one app. For example, 4 items with premium enabled give 5 rows.
    int size = 0;
    if (items.size() > 0)
      if (MaterialDashboard.preferences.isPremiumRequestEnabled())
        size = items.size() + 1;
      else
        size = items.size();
    return size;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = 1;
    if (MaterialDashboard.preferences.isPremiumRequestEnabled()) {
      if (position == 0) viewType = 0;
    }
    return viewType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((RequestViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createRequestViewHolder(viewGroup, viewType);
  }

  public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout requestBase;
    TextView appNameView;
    TextView activityNameView;
    ImageView requestIcon;
    CheckBox requestCheck;
    TextView requestedView;
    /**
     * Stored so binding can pick a branch from the holder itself.
     */
    int viewType;

    TextView premiumDetails;
    TextView premiumBuy;

    public RequestViewHolder(final View view, int viewType) {
      super(view);
      if (viewType == 0) {
        premiumDetails = (TextView) view.findViewById(R.id.premium_details);
        premiumBuy = (TextView) view.findViewById(R.id.premium_buy);
        // The header and app rows share this holder as their click listener, and onClick tells
        // them apart by the clicked view's id.
        premiumBuy.setOnClickListener(this);
        this.viewType = 0;
      } else if (viewType == 1) {
        requestBase = (LinearLayout) view.findViewById(R.id.request_base);
        requestCheck = (CheckBox) view.findViewById(R.id.request_check);
        requestIcon = (ImageView) view.findViewById(R.id.request_icon);
        appNameView = (TextView) view.findViewById(R.id.request_appname);
        activityNameView = (TextView) view.findViewById(R.id.request_activity);
        requestedView = (TextView) view.findViewById(R.id.requested);
        requestBase.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
        requestBase.setOnClickListener(this);
        this.viewType = 1;
      }
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.request_base:
          int index = getAdapterPosition();

          // Removes the header offset. For example, adapter position 3 with the header shown maps
          // to item 2.
          if (MaterialDashboard.preferences.isPremiumRequestEnabled()) index--;
          toggleRequest(requestCheck, index);
          // Rebinding this row refreshes its checkbox from the toggled item.
          notifyItemChanged(getAdapterPosition());
          break;
        case R.id.premium_buy:
          // If premium is already active, a dialog reports the remaining count. Otherwise the
          // purchase dialog is opened, which requires the context to be an AppCompatActivity.
          if (MaterialDashboard.preferences.isPremiumRequest())
            new AlertDialogPro.Builder(context)
                .setTitle(context.getResources().getString(R.string.premium_request))
                .setMessage(context.getResources().getString(R.string.premium_request_already_purchased) + " " + MaterialDashboard.preferences.getPremiumRequestCount() + " " + context.getResources().getString(R.string.premium_request_already_purchased1))
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
          else PremiumRequestDialog.show(
              ((AppCompatActivity) context).getSupportFragmentManager());
          break;
      }
    }
  }
}
