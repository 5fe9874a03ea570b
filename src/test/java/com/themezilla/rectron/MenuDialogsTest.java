package com.themezilla.rectron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.themezilla.rectron.activities.MainActivity;
import com.welmelio.material.dashboard.v2.fragments.dialogs.LicenseFailedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingShadow.class)
public class MenuDialogsTest {
  private final MainActivity main = StartTest.launch();

  private AlertDialog open(int menuId, String tag) {
    shadowOf(main).clickMenuItem(menuId);
    return (AlertDialog) StartTest.dialog(main, tag).getDialog();
  }

  private static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void changelogShowsItsHtml() {
    AlertDialog changelog = open(R.id.menu_changelog, "com.material.dashboard.changelog");
    assertEquals("Changelog", shadowOf(changelog).getTitle());
    assertEquals("1.0\nFirst release with the icons, icon request and settings.",
        shadowOf(changelog).getMessage().toString());
    assertEquals("Close", changelog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
  }

  @Test
  public void donationBuysTheChosenProduct() {
    BillingShadow.purchases.clear();
    AlertDialog donation = open(R.id.menu_donate, "com.material.dashboard.donation");
    ListView amounts = (ListView) shadowOf(donation).getView();
    assertEquals(3, amounts.getCount());
    amounts.performItemClick(null, 2, 2);
    press(donation, AlertDialog.BUTTON_POSITIVE);
    assertEquals("donation_5", BillingShadow.purchases.get(0));
  }

  @Test
  public void iconRequestWithoutLicenceOffersThePaidVersion() {
    AlertDialog refused = open(R.id.menu_icon_request, "com.material.dashboard.license.failed");
    assertEquals("Icon request", shadowOf(refused).getTitle());
    assertEquals("Icon requests come with the paid version.", shadowOf(refused).getMessage());
    press(refused, AlertDialog.BUTTON_POSITIVE);
    Intent paid = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, paid.getAction());
    assertEquals("https://example.com/paid", paid.getDataString());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void licenceDialogForWallpapers() {
    LicenseFailedDialog.show(main.getSupportFragmentManager(), 1);
    AlertDialog refused = (AlertDialog) StartTest.dialog(main, "com.material.dashboard.license.failed").getDialog();
    assertEquals("Wallpapers", shadowOf(refused).getTitle());
    assertEquals("Cloud wallpapers come with the paid version.", shadowOf(refused).getMessage());
  }
}
