package utils;

import android.content.pm.PackageManager;

import java.io.File;

public class SystemUtils {
  public static long getFileSize(File file) { return file.length(); }

  /** Throws PackageManager.NameNotFoundException when the package is not installed. */
  public static void checkPackageInstalled(PackageManager pm, String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    pm.getPackageInfo(packageName, flags);
  }
}
