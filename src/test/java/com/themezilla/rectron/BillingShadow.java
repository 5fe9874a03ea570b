package com.themezilla.rectron;

import android.app.Activity;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the product ids the app asks billing to buy; consume answers what a test sets. */
@Implements(BillingProcessor.class)
public class BillingShadow {
  static final List<String> purchases = new ArrayList<>();
  static boolean consumed;

  @Implementation
  protected boolean purchase(Activity activity, String productId) {
    purchases.add(productId);
    return false;
  }

  @Implementation
  protected boolean consumePurchase(String productId) {
    return consumed;
  }
}
