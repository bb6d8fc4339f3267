/*
 * Holds app-wide settings and the preference key names as public static fields. None of them are
 * final, so any code can reassign them at runtime. Values derived from other fields are computed
 * once, when the class loads.
 */
package com.garterel.promo.diskon.constants;

public final class AppConstants {

  /**
   * Stored as a long count of pages.
   */
  public static long lowMemoryMaxPage = 50;

  public static int pageSize = 10;

  public static int pageSizeDivisor = 10;

  /**
   * Ceiling division of pageSize by pageSizeDivisor: (10 + 10 - 1) / 10 = 19 / 10 = 1. It is
   * computed once at class load, so later changes to pageSize or pageSizeDivisor do not update it.
   */
  public static int pageCount = (pageSize + pageSizeDivisor - 1) / pageSizeDivisor;

  public static boolean loggingEnabled = false;

  /**
   * 60 * 1024 * 1024 = 62,914,560 bytes (60 MiB).
   */
  public static long lowMemoryThresholdBytes = 60 * 1024 * 1024;

  public static boolean isEnabled = true;

  public static String firstOpenAppKey = "firstOpenApp";

  public static String rewardsKey = "rewards";

  public static String userKey = "user";

  public static String newUserStatusKey = "NewUserStatus";

  public static String flutterUserStatusKey = "flutter.UserStatus";

  public static String flutterUserKey = "flutter.user";

  public static String flutterSexKey = "flutter.SEX";

  public static String userInterestMapKey = "user_interest_map";

  public static String searchKey = "SearchKey";

  public static String interestKey = "interestKey";

  public static String viewDealKey = "viewDealKey";

  public static String checkInKey = "checkInkey";

  public static String profileLoginKey = "profileLoginKey";

  public static String firstShareKey = "FirstShareKey";

  public static String firstInviteKey = "FirstInviteKey";

  public static String currentDayFirstShareKey = "CurrentDayFirstShareKey";

  public static String appLinkKey = "AppLink";

  public static String rewardKey = "Reward";

  public static String appImagePathKey = "AppImagePath";

  public static String updateCloseKey = "UpdateClose";

  public static String updateShowKey = "UpdateShow";

  public static String rateShowKey = "RateShow";

  public static String rateGpKey = "RateGP";

  public static String loginCloseKey = "LoginClose";
}
