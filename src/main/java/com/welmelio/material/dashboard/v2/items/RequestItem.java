package com.welmelio.material.dashboard.v2.items;

import android.graphics.Bitmap;

/**
 * One launcher app in the icon request list.
 */
public class RequestItem {
  private final String appName;
  private final String activity;
  private final Bitmap icon;
  private final boolean requested;
  private boolean checked;

  public RequestItem(String appName, String activity, Bitmap icon, boolean requested) {
    this.appName = appName;
    this.activity = activity;
    this.icon = icon;
    this.requested = requested;
  }

  public String getAppName() { return appName; }

  public String getActivity() { return activity; }

  public Bitmap getIcon() { return icon; }

  public boolean isRequested() { return requested; }

  public boolean isChecked() { return checked; }

  public void setChecked(boolean checked) { this.checked = checked; }
}
