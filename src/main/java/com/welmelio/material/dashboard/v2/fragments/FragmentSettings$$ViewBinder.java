/*
 * Fills the settings fragment's view fields from its inflated layout and clears them again. bind
 * hands the work to a nested Unbinder whose constructor looks up each view by resource id and
 * writes it straight into the target's fields. Those fields must therefore stay non-private and in
 * this package.
 */
package com.welmelio.material.dashboard.v2.fragments;

import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.themezilla.rectron.R;

public class FragmentSettings$$ViewBinder<T extends FragmentSettings> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingsUnbinder<T>(target, finder, source);
  }

  protected static class SettingsUnbinder<T extends FragmentSettings> implements Unbinder {
    protected T target;

    protected SettingsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws, naming the quoted field, if the id is absent from the
      // layout or the view is not of the given class, so a layout edit that drops or retypes one
      // of these views fails at bind time.
      target.hideshow = finder.findRequiredViewAsType(source, R.id.sett_hideshow, "field 'hideshow'", SwitchCompat.class);
      target.cachesize = finder.findRequiredViewAsType(source, R.id.cachesize, "field 'cachesize'", TextView.class);
      target.walllocation = finder.findRequiredViewAsType(source, R.id.wall_location, "field 'walllocation'", TextView.class);
      target.clearcache = finder.findRequiredViewAsType(source, R.id.cleaccache, "field 'clearcache'", LinearLayout.class);
      target.cleardata = finder.findRequiredViewAsType(source, R.id.cleardata, "field 'cleardata'", LinearLayout.class);
      target.darktheme = finder.findRequiredViewAsType(source, R.id.theme_dark, "field 'darktheme'", LinearLayout.class);
      target.navbar = finder.findRequiredViewAsType(source, R.id.theme_navbar, "field 'navbar'", LinearLayout.class);
      target.check_navbar = finder.findRequiredViewAsType(source, R.id.check_theme_navbar, "field 'check_navbar'", CheckBox.class);
      target.check_darktheme = finder.findRequiredViewAsType(source, R.id.check_theme_dark, "field 'check_darktheme'", CheckBox.class);
    }

    /**
     * Nulls every bound field, then the target itself, so the fragment keeps no references to
     * views of a destroyed layout until it is bound again.
     */
    @Override public void unbind() {
      target.hideshow = null;
      target.cachesize = null;
      target.walllocation = null;
      target.clearcache = null;
      target.cleardata = null;
      target.darktheme = null;
      target.navbar = null;
      target.check_navbar = null;
      target.check_darktheme = null;
      target = null;
    }
  }
}
