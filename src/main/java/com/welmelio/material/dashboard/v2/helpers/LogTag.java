package com.welmelio.material.dashboard.v2.helpers;

public class LogTag {
  public static String getTag() { return "MaterialDashboard"; }
}
