/*
 * Assigns the social fragment's bound views from its layout and clears them again. bind passes
 * target, finder and source to a nested Unbinder whose constructor does every lookup. The fields
 * it writes are package-visible in FragmentSocial, so they must stay non-private.
 */
package com.welmelio.material.dashboard.v2.fragments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.themezilla.rectron.R;

public class FragmentSocial$$ViewBinder<T extends FragmentSocial> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SocialUnbinder<T>(target, finder, source);
  }

  protected static class SocialUnbinder<T extends FragmentSocial> implements Unbinder {
    protected T target;

    protected SocialUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.twitter = finder.findRequiredViewAsType(source, R.id.social_twitter, "field 'twitter'", LinearLayout.class);
      target.facebook = finder.findRequiredViewAsType(source, R.id.social_facebook, "field 'facebook'", LinearLayout.class);
      target.googleplus = finder.findRequiredViewAsType(source, R.id.social_googleplus, "field 'googleplus'", LinearLayout.class);
      target.community = finder.findRequiredViewAsType(source, R.id.social_community, "field 'community'", LinearLayout.class);
      target.email = finder.findRequiredViewAsType(source, R.id.social_email, "field 'email'", LinearLayout.class);
      // The dividers use findRequiredView with no class, since the fragment holds them as plain
      // View; a missing id still fails the bind with the quoted field name.
      target.twitter_divider = finder.findRequiredView(source, R.id.twitter_divider, "field 'twitter_divider'");
      target.facebook_divider = finder.findRequiredView(source, R.id.facebook_divider, "field 'facebook_divider'");
      target.googleplus_divider = finder.findRequiredView(source, R.id.googleplus_divider, "field 'googleplus_divider'");
    }

    /**
     * Nulls each field and then drops the target, so the unbinder keeps nothing alive after the
     * views are gone.
     */
    @Override public void unbind() {
      target.twitter = null;
      target.facebook = null;
      target.googleplus = null;
      target.community = null;
      target.email = null;
      target.twitter_divider = null;
      target.facebook_divider = null;
      target.googleplus_divider = null;
      target = null;
    }
  }
}
