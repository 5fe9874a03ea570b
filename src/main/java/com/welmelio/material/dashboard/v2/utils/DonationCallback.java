package com.welmelio.material.dashboard.v2.utils;

public interface DonationCallback {
  void donate(String productId);
}
