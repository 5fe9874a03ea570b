/*
 * Starts the app as a launcher does and checks the main screen: the options menu titles in order,
 * and that tapping an icon opens a preview dialog showing its name and a bitmap. The static
 * helpers launch, page and dialog are shared with SocialTest. Each helper idles the main looper
 * before it looks up fragments, so any fragment work still pending on the main looper has run
 * first.
 */
package com.themezilla.rectron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.themezilla.rectron.activities.MainActivity;
import com.themezilla.rectron.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /** Starts the app as a launcher does: StartActivity, then the MainActivity it opens. */
  static MainActivity launch() {
    Context app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Fails at once if the launcher entry is anything other than StartActivity.
    assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
    StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    // Robolectric only records the intent StartActivity started; the intent is replayed here into
    // a new MainActivity controller.
    Intent next = shadowOf(start).getNextStartedActivity();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Runs the work still queued on the main looper, so callers find the icon list fragment in
    // android.R.id.content.
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  /** Chooses a menu entry and returns the page it shows. */
  static Fragment page(MainActivity activity, int menuId) {
    // Sends the menu selection through the activity's own handling, then idles so the new page has
    // replaced the content before it is read.
    shadowOf(activity).clickMenuItem(menuId);
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  /**
   * Gives null when no fragment carries the tag.
   */
  static DialogFragment dialog(FragmentActivity activity, String tag) {
    shadowOf(Looper.getMainLooper()).idle();
    return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Test
  public void launcherOpensMainActivityWithItsMenu() {
    MainActivity main = launch();
    RoboMenu menu = new RoboMenu(main);
    main.onCreateOptionsMenu(menu);
    String[] titles = {"Icons", "Icon request", "Social", "Settings", "Changelog", "Donate"};
    // The size is checked first, so an extra or missing entry fails before the titles are compared
    // one by one.
    assertEquals(titles.length, menu.size());
    for (int i = 0; i < titles.length; i++) assertEquals(titles[i], menu.getItem(i).getTitle());
  }

  @Test
  public void tappedIconOpensItsPreview() {
    MainActivity main = launch();
    ListFragment icons = (ListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    // Clicks list position 1 with row id 1; the assertion below expects that row to be ic_camera.
    icons.getListView().performItemClick(null, 1, 1);
    DialogFragment preview = dialog(main, "com.material.dashboard.previewicon");
    assertEquals("ic_camera", ((TextView) preview.getDialog().findViewById(R.id.dialog_iconname)).getText());
    ImageView icon = (ImageView) preview.getDialog().findViewById(R.id.dialog_icon);
    // The cast requires the preview to hold a BitmapDrawable, and the assertion requires it to
    // carry a bitmap.
    assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
  }
}
