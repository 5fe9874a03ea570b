package com.themezilla.rectron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.themezilla.rectron.activities.IconRequest;
import com.themezilla.rectron.activities.MainActivity;
import com.themezilla.rectron.applications.MaterialDashboard;
import com.welmelio.material.dashboard.v2.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IconRequestTest {
  private static final String MAPS = "com.example.maps/com.example.maps.Main";
  private MainActivity main;
  private final Preferences preferences = MaterialDashboard.preferences;

  private static ResolveInfo app(String packageName, String name, String label) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = name;
    info.activityInfo.applicationInfo = new ApplicationInfo();
    info.activityInfo.applicationInfo.packageName = packageName;
    info.nonLocalizedLabel = label;
    return info;
  }

  @Before
  public void installApps() {
    main = StartTest.launch();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, app("com.example.maps", "com.example.maps.Main", "Maps"));
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, app("com.example.notes", "com.example.notes.Main", "Notes"));
    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@example.com", null));
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(mail, app("com.example.mail", "com.example.mail.Compose", "Mail"));
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static IconRequest open() {
    IconRequest request = Robolectric.buildActivity(IconRequest.class).setup().get();
    idle();
    return request;
  }

  private static View row(IconRequest request, int position) {
    RecyclerView list = (RecyclerView) ((ViewGroup) request.findViewById(android.R.id.content)).getChildAt(0);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static void tap(View view) {
    view.performClick();
    idle();
  }

  private static void send(IconRequest request) {
    shadowOf(request).clickMenuItem(R.id.menu_send);
    idle();
  }

  /** Taps the mail app in the chooser and returns what was started. */
  private static Intent mail(IconRequest request) {
    AlertDialog chooser = (AlertDialog) StartTest.dialog(request, "com.material.dashboard.intent.chooser").getDialog();
    ListView apps = (ListView) chooser.findViewById(R.id.intent_list);
    tap(apps.getAdapter().getView(0, null, apps).findViewById(R.id.intent_base));
    return shadowOf(request).getNextStartedActivity();
  }

  @Test
  public void listsLauncherAppsAfterThePremiumHeader() {
    IconRequest request = open();
    assertEquals(3, IconRequest.requestAdapter.getItemCount());
    assertEquals(0, IconRequest.requestAdapter.getItemViewType(0));
    assertEquals("Premium requests are made first.", text(row(request, 0), R.id.premium_details));
    View maps = row(request, 1);
    assertEquals("Maps", text(maps, R.id.request_appname));
    assertEquals(MAPS, text(maps, R.id.request_activity));
    assertEquals("Not requested", text(maps, R.id.requested));
    tap(maps);
    assertTrue(((CheckBox) row(request, 1).findViewById(R.id.request_check)).isChecked());
  }

  @Test
  @Config(shadows = BillingShadow.class)
  public void premiumHeaderBuysAndShowsTheCredits() {
    BillingShadow.purchases.clear();
    IconRequest request = open();
    tap(row(request, 0).findViewById(R.id.premium_buy));
    AlertDialog buy = (AlertDialog) StartTest.dialog(request, "com.material.dashboard.premium.request").getDialog();
    ((ListView) shadowOf(buy).getView()).performItemClick(null, 1, 1);
    tap(buy.getButton(AlertDialog.BUTTON_POSITIVE));
    assertEquals("premium_request_10", BillingShadow.purchases.get(0));

    main.onProductPurchased("premium_request_10", null);
    idle();
    assertEquals("premium_request_10", preferences.getPremiumRequestProductId());
    assertEquals("Premium requests are made first.\n\nPremium request : 10 icons left", text(row(request, 0), R.id.premium_details));
    tap(row(request, 0).findViewById(R.id.premium_buy));
    assertEquals("You have 10 premium requests left.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  @Test
  public void sendMailsTheCheckedApps() throws Exception {
    IconRequest request = open();
    send(request);
    assertEquals("Choose the apps to request first", ShadowToast.getTextOfLatestToast());
    assertNull(request.getSupportFragmentManager().findFragmentByTag("com.material.dashboard.intent.chooser"));
    tap(row(request, 1));
    send(request);
    assertTrue(MaterialDashboard.dataManager.isRequested(MAPS));
    Intent sent = mail(request);
    assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
    assertEquals("Icon request: Rectron Icons", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Maps\n" + MAPS + "\n\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    File appfilter = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertEquals("<item component=\"ComponentInfo{" + MAPS + "}\" drawable=\"maps\" />\n",
        new String(Files.readAllBytes(appfilter.toPath())));
  }

  @Test
  public void premiumSendCountsTheCreditsDown() {
    main.onProductPurchased("premium_request_5", null);
    IconRequest request = open();
    tap(row(request, 1));
    tap(row(request, 2));
    send(request);
    assertEquals("com.example.mail.Compose", mail(request).getComponent().getClassName());
    assertEquals(3, preferences.getPremiumRequestCount());
  }

  @Test
  public void moreAppsThanCreditsOffersMoreCredits() {
    main.onProductPurchased("premium_request_5", null);
    preferences.setPremiumRequestCount(1);
    IconRequest request = open();
    tap(row(request, 1));
    tap(row(request, 2));
    send(request);
    assertNull(request.getSupportFragmentManager().findFragmentByTag("com.material.dashboard.intent.chooser"));
    tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    assertNotNull(StartTest.dialog(request, "com.material.dashboard.premium.request"));
  }

  private void sendTheLastCredit(boolean network) {
    main.onProductPurchased("premium_request_5", null);
    preferences.setPremiumRequestCount(1);
    if (!network) {
      shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
    IconRequest request = open();
    tap(row(request, 1));
    send(request);
    assertNull(mail(request));
  }

  @Test
  public void lastCreditWithConsumeRefusedSendsNothing() {
    sendTheLastCredit(true);
    assertEquals("The premium purchase could not be completed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(preferences.isPremiumRequest());
    assertEquals("none", preferences.getPremiumRequestProductId());

    sendTheLastCredit(false);
    assertEquals("Connect to the internet and try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertTrue(preferences.isPremiumRequest());
    assertEquals(1, preferences.getPremiumRequestCount());
  }

  @Test
  @Config(shadows = BillingShadow.class)
  public void lastCreditConsumedSendsAndClearsThePremiumState() {
    BillingShadow.consumed = true;
    main.onProductPurchased("premium_request_5", null);
    preferences.setPremiumRequestCount(1);
    IconRequest request = open();
    tap(row(request, 1));
    send(request);
    assertEquals("com.example.mail.Compose", mail(request).getComponent().getClassName());
    assertFalse(preferences.isPremiumRequest());
    BillingShadow.consumed = false;
  }

  @Test
  public void sentAppsShowAsRequestedUntilDataIsCleared() {
    IconRequest request = open();
    tap(row(request, 1));
    send(request);
    assertEquals("Already requested", text(row(open(), 1), R.id.requested));
    tap(StartTest.page(main, R.id.menu_settings).getView().findViewById(R.id.cleardata));
    tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    assertEquals("Not requested", text(row(open(), 1), R.id.requested));
  }
}
