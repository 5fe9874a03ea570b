/*
 * Picks the message shown after a premium purchase could not be consumed. Online, it also resets
 * premium state (inactive, count 0, product "none") and refreshes the request list header before
 * returning the error text. Offline, it leaves the state alone and returns the internet message.
 */
package com.welmelio.material.dashboard.v2.helpers;

import android.content.Context;
import android.util.Log;

import com.themezilla.rectron.R;
import com.themezilla.rectron.activities.IconRequest;
import com.themezilla.rectron.applications.MaterialDashboard;

public class PremiumRequestHelper {
  public static String getPremiumRequestMessage(Context context) {
    String message;
    if (MaterialDashboard.preferences.isNetworkAvailable()) {
      // Reset the premium request state
      MaterialDashboard.preferences.setPremiumRequest(false);
      MaterialDashboard.preferences.setPremiumRequestCount(0);
      MaterialDashboard.preferences.setPremiumRequestProductId("none");
      try {
        IconRequest.requestAdapter.notifyItemChanged(0);
      } catch (Exception e) {
        Log.d(LogTag.getTag(), Log.getStackTraceString(e));
      }
      message = context.getResources().getString(R.string.premium_request_error);
    } else {
      message = context.getResources().getString(R.string.premium_request_internet);
    }
    return message;
  }
}
