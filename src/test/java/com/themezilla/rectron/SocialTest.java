/*
 * Drives the Social page of a launched MainActivity under Robolectric, reading each row tap back
 * as the next activity that the main activity started. The first test checks the web links, the
 * Twitter app link and the mail chooser. The second uses a MainActivity subclass whose link
 * strings read "none" and checks which rows and dividers end up hidden.
 */
package com.themezilla.rectron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;

import com.themezilla.rectron.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
  /**
   * JUnit builds a new instance for each test method, so each test gets its own freshly launched
   * MainActivity.
   */
  private final MainActivity main = StartTest.launch();

  /**
   * Returns the intent the click started, or null if the click started nothing.
   */
  private Intent tap(View social, int id) {
    social.findViewById(id).performClick();
    // getNextStartedActivity takes the intent off Robolectric's queue, so consecutive taps each
    // read their own intent.
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void rowsOpenTheirLinksAppsAndMail() {
    View social = StartTest.page(main, R.id.menu_social).getView();
    assertEquals(View.VISIBLE, social.findViewById(R.id.twitter_divider).getVisibility());
    assertEquals("https://example.com/twitter", tap(social, R.id.social_twitter).getDataString());
    PackageInfo twitter = new PackageInfo();
    twitter.packageName = "com.twitter.android";
    shadowOf(main.getPackageManager()).installPackage(twitter);
    Intent app = tap(social, R.id.social_twitter);
    assertEquals("twitter://user?screen_name=example", app.getDataString());
    assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals("https://example.com/facebook", tap(social, R.id.social_facebook).getDataString());
    assertEquals("https://example.com/googleplus", tap(social, R.id.social_googleplus).getDataString());
    assertEquals("https://example.com/community", tap(social, R.id.social_community).getDataString());
    Intent chooser = tap(social, R.id.social_email);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the actual mail intent in EXTRA_INTENT, and its mailto data holds the
    // address as the scheme-specific part.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("developer@example.com", mail.getData().getSchemeSpecificPart());
    assertEquals("Rectron Icons", mail.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  /** A MainActivity whose strings say "none", in any case, for the twitter, facebook and community links. */
  public static class NoneLinks extends MainActivity {
    private Resources none;

    @Override
    public Resources getResources() {
      Resources real = super.getResources();
      // The wrapper is built once from the real assets, metrics and configuration, then cached in
      // the field, so every call returns the same object.
      if (none == null) none = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
        @Override
        public String getString(int id) {
          if (id == R.string.dev_twitter_link) return "None";
          if (id == R.string.dev_facebook_page_id) return "NONE";
          // Any other id falls through to the real string, so only these three links change.
          return id == R.string.dev_community ? "none" : real.getString(id);
        }
      };
      return none;
    }
  }

  @Test
  public void noneInAnyCaseHidesTheRowAndItsDivider() {
    Intent intent = new Intent(main, NoneLinks.class);
    // Builds NoneLinks directly from an intent naming it, not through StartActivity, so the
    // overridden strings apply from onCreate onwards.
    View social = StartTest.page(Robolectric.buildActivity(NoneLinks.class, intent).setup().get(), R.id.menu_social).getView();
    // The Google+ row stays visible, yet its divider is expected to be gone along with the hidden
    // rows.
    int[] gone = {R.id.social_twitter, R.id.twitter_divider, R.id.social_facebook, R.id.facebook_divider,
        R.id.googleplus_divider, R.id.social_community};
    for (int id : gone) assertEquals(View.GONE, social.findViewById(id).getVisibility());
    assertEquals(View.VISIBLE, social.findViewById(R.id.social_googleplus).getVisibility());
  }
}
