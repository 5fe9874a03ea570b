package com.themezilla.rectron;

import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import com.themezilla.rectron.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app from its launcher entry under Robolectric and prints what the main screen shows.
 * Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    MainActivity main = StartTest.launch();
    System.out.println("Title: " + main.getTitle());
    RoboMenu menu = new RoboMenu(main);
    // The activity fills a detached RoboMenu, so its titles can be listed in order.
    main.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) System.out.println("Menu: " + menu.getItem(i).getTitle());
    // The first page held in android.R.id.content is expected to be a ListFragment of icons; the
    // cast fails if that page changes.
    ListAdapter icons = ((ListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListAdapter();
    for (int i = 0; i < icons.getCount(); i++) System.out.println("Icon: " + icons.getItem(i));
  }
}
