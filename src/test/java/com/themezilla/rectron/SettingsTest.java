package com.themezilla.rectron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.themezilla.rectron.activities.MainActivity;
import com.themezilla.rectron.activities.RestoreIcon;
import com.themezilla.rectron.activities.StartActivity;
import com.themezilla.rectron.applications.MaterialDashboard;
import com.welmelio.material.dashboard.v2.fragments.FragmentSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private final MainActivity main = StartTest.launch();

  private FragmentSettings settings() {
    return (FragmentSettings) StartTest.page(main, R.id.menu_settings);
  }

  private static void write(File file, int size) throws IOException {
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[size]);
    }
  }

  private static void click(FragmentSettings settings, int id) {
    settings.getView().findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void press(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void clearCacheEmptiesTheFolderWithItsSubfolders() throws IOException {
    File cache = main.getExternalCacheDir();
    write(new File(cache, "a.png"), 3000);
    write(new File(cache, "walls/b.png"), 2048);
    FragmentSettings settings = settings();
    TextView size = (TextView) settings.getView().findViewById(R.id.cachesize);
    assertEquals("Cache size 4 KB", size.getText().toString());
    click(settings, R.id.cleaccache);
    assertEquals(0, cache.listFiles().length);
    assertEquals("Cache size 0 KB", size.getText().toString());
    assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clearCacheWithoutItsFolderShowsNoToast() {
    FragmentSettings settings = settings();
    main.getExternalCacheDir().delete();
    click(settings, R.id.cleaccache);
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void clearDataAsksFirst() {
    MaterialDashboard.dataManager.setRequested("a/a.Main");
    FragmentSettings settings = settings();
    click(settings, R.id.cleardata);
    press(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(MaterialDashboard.dataManager.isRequested("a/a.Main"));
    click(settings, R.id.cleardata);
    press(AlertDialog.BUTTON_POSITIVE);
    assertFalse(MaterialDashboard.dataManager.isRequested("a/a.Main"));
    assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void darkThemeRestartsIntoDarkSettings() {
    click(settings(), R.id.theme_dark);
    assertTrue(main.isFinishing());
    Intent restart = shadowOf(main).getNextStartedActivity();
    assertTrue(restart.getBooleanExtra("restart", false));
    MainActivity dark = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    TypedValue text = new TypedValue();
    dark.getTheme().resolveAttribute(R.attr.primaryText, text, true);
    assertEquals(Color.WHITE, text.data);
    FragmentSettings settings = (FragmentSettings) dark.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertTrue(((CheckBox) settings.getView().findViewById(R.id.check_theme_dark)).isChecked());
    assertEquals(R.drawable.card_button_dark,
        shadowOf(settings.getView().findViewById(R.id.theme_dark).getBackground()).getCreatedFromResId());
  }

  @Test
  public void navigationBarColourFollowsTheStoredChoice() {
    FragmentSettings settings = settings();
    int primaryDark = main.getResources().getColor(R.color.primaryDark);
    click(settings, R.id.theme_navbar);
    assertEquals(primaryDark, main.getWindow().getNavigationBarColor());
    assertTrue(((CheckBox) settings.getView().findViewById(R.id.check_theme_navbar)).isChecked());
    assertEquals(primaryDark, StartTest.launch().getWindow().getNavigationBarColor());
    click(settings, R.id.theme_navbar);
    assertEquals(Color.BLACK, main.getWindow().getNavigationBarColor());
  }

  @Test
  public void launcherIconSwitchAsksBeforeSwappingTheEntries() {
    CompoundButton hideshow = (CompoundButton) settings().getView().findViewById(R.id.sett_hideshow);
    assertTrue(hideshow.isChecked());
    hideshow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    hideshow.setChecked(false);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    press(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(hideshow.isChecked());
    assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

    hideshow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    hideshow.setChecked(false);
    press(AlertDialog.BUTTON_POSITIVE);
    PackageManager pm = main.getPackageManager();
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        pm.getComponentEnabledSetting(new ComponentName(main, StartActivity.class)));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        pm.getComponentEnabledSetting(new ComponentName(main, RestoreIcon.class)));
    assertFalse(((CompoundButton) settings().getView().findViewById(R.id.sett_hideshow)).isChecked());
  }
}
