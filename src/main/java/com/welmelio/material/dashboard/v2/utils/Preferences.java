package com.welmelio.material.dashboard.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.themezilla.rectron.R;

/**
 * The app's settings and premium request state, kept in SharedPreferences.
 */
public class Preferences {
  private final Context context;
  private final SharedPreferences prefs;

  public Preferences(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("dashboard_preferences", Context.MODE_PRIVATE);
  }

  public boolean isDarkTheme() { return prefs.getBoolean("dark_theme", false); }

  public void setDarkTheme(boolean dark) { prefs.edit().putBoolean("dark_theme", dark).apply(); }

  public boolean isNavbarTheme() { return prefs.getBoolean("navbar_theme", false); }

  public void setNavbarColor(boolean colored) { prefs.edit().putBoolean("navbar_theme", colored).apply(); }

  public boolean isLauncherIconVisible() { return prefs.getBoolean("launcher_icon", true); }

  public void setLauncherIconVisible(boolean visible) { prefs.edit().putBoolean("launcher_icon", visible).apply(); }

  public String getWallsDirectory() { return prefs.getString("walls_directory", "walls_directory"); }

  public boolean isPremiumRequestEnabled() { return context.getResources().getBoolean(R.bool.premium_request_enabled); }

  public boolean isPremiumRequest() { return prefs.getBoolean("premium_request", false); }

  public void setPremiumRequest(boolean active) { prefs.edit().putBoolean("premium_request", active).apply(); }

  public int getPremiumRequestCount() { return prefs.getInt("premium_request_count", 0); }

  public void setPremiumRequestCount(int count) { prefs.edit().putInt("premium_request_count", count).apply(); }

  public String getPremiumRequestProductId() { return prefs.getString("premium_request_product", "none"); }

  public void setPremiumRequestProductId(String id) { prefs.edit().putString("premium_request_product", id).apply(); }

  public boolean isNetworkAvailable() {
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
