package com.welmelio.material.dashboard.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which apps (package/activity) were already requested.
 */
public class DataManager {
  private final SharedPreferences requested;

  public DataManager(Context context) {
    requested = context.getSharedPreferences("requested_apps", Context.MODE_PRIVATE);
  }

  public boolean isRequested(String activity) { return requested.getBoolean(activity, false); }

  public void setRequested(String activity) { requested.edit().putBoolean(activity, true).apply(); }

  public void clearAllData() { requested.edit().clear().apply(); }
}
