package com.themezilla.rectron.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.themezilla.rectron.R;
import com.themezilla.rectron.applications.MaterialDashboard;
import com.welmelio.material.dashboard.v2.adapters.RequestAdapter;
import com.welmelio.material.dashboard.v2.fragments.dialogs.IntentChooserDialog;
import com.welmelio.material.dashboard.v2.helpers.DialogHelper;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.welmelio.material.dashboard.v2.items.RequestItem;
import com.welmelio.material.dashboard.v2.utils.PremiumRequestCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's launcher apps and mails a request for the checked ones.
 */
public class IconRequest extends AppCompatActivity implements PremiumRequestCallback {
  public static RequestAdapter requestAdapter;
  private final List<RequestItem> items = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(MaterialDashboard.preferences.isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
    super.onCreate(savedInstanceState);
    PackageManager pm = getPackageManager();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
      if (info.activityInfo.packageName.equals(getPackageName())) continue;
      String activity = info.activityInfo.packageName + "/" + info.activityInfo.name;
      items.add(new RequestItem(info.loadLabel(pm).toString(), activity, toBitmap(info.loadIcon(pm)),
          MaterialDashboard.dataManager.isRequested(activity)));
    }
    RecyclerView list = new RecyclerView(this);
    list.setLayoutManager(new LinearLayoutManager(this));
    requestAdapter = new RequestAdapter(this, items);
    list.setAdapter(requestAdapter);
    setContentView(list);
  }

  private static Bitmap toBitmap(Drawable drawable) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
        Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    drawable.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.icon_request, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != R.id.menu_send) return super.onOptionsItemSelected(item);
    List<RequestItem> checked = new ArrayList<>();
    for (RequestItem request : items) if (request.isChecked()) checked.add(request);
    boolean premium = MaterialDashboard.preferences.isPremiumRequest();
    if (checked.isEmpty()) {
      Toast.makeText(this, R.string.request_none_selected, Toast.LENGTH_SHORT).show();
    } else if (premium && checked.size() > MaterialDashboard.preferences.getPremiumRequestCount()) {
      DialogHelper.createCancelableDialog(this, getString(R.string.premium_request),
          getString(R.string.premium_request_exceeded), getString(R.string.buy)).show();
    } else {
      StringBuilder appfilter = new StringBuilder();
      StringBuilder text = new StringBuilder();
      for (RequestItem request : checked) {
        String drawable = request.getAppName().toLowerCase().replaceAll("[^a-z0-9]+", "_");
        appfilter.append("<item component=\"ComponentInfo{").append(request.getActivity())
            .append("}\" drawable=\"").append(drawable).append("\" />\n");
        text.append(request.getAppName()).append('\n').append(request.getActivity()).append("\n\n");
        MaterialDashboard.dataManager.setRequested(request.getActivity());
      }
      File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "appfilter.xml");
      try (FileWriter writer = new FileWriter(file)) {
        writer.write(appfilter.toString());
      } catch (IOException e) {
        Log.d(LogTag.getTag(), Log.getStackTraceString(e));
      }
      IntentChooserDialog.show(getSupportFragmentManager(), Intent.ACTION_SENDTO,
          getString(R.string.drawer_icon_request) + ": ", text.toString(), file.getPath(),
          premium ? checked.size() : -1);
    }
    return true;
  }

  @Override
  public void buyPremiumRequest(String productId, int count) {
    MainActivity.billingProcessor.purchase(this, productId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (!MainActivity.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
