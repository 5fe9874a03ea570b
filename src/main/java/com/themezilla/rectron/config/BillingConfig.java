package com.themezilla.rectron.config;

/**
 * Billing product ids, in the order of amount_donation and of premium_request_title and
 * premium_request_number.
 */
public class BillingConfig {
  public static final String[] donationIds = {"donation_1", "donation_3", "donation_5"};
  public static final String[] premiumRequestIds = {"premium_request_5", "premium_request_10"};
}
