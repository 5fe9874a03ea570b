package com.welmelio.material.dashboard.v2.utils;

public interface PremiumRequestCallback {
  void buyPremiumRequest(String productId, int count);
}
