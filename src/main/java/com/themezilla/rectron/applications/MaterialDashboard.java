package com.themezilla.rectron.applications;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welmelio.material.dashboard.v2.utils.DataManager;
import com.welmelio.material.dashboard.v2.utils.Preferences;

/**
 * Holds the app-wide settings store and request data, and sets up the image loader.
 */
public class MaterialDashboard extends Application {
  public static Preferences preferences;
  public static DataManager dataManager;
  public static boolean restartFlag;

  @Override
  public void onCreate() {
    super.onCreate();
    preferences = new Preferences(this);
    dataManager = new DataManager(this);
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
  }
}
