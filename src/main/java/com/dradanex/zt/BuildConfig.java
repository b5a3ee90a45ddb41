package com.dradanex.zt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradanex.zt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pakage";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.4";
  public static final String DOWNLOAD_LINK = "https://app.example/api/v1/static/download";
  public static final String REFERRAL_LINK = "https://app.example/ZTH_referrer_H5/index.html";
  public static final String SERVER_DOMAIN = "https://app.example/";
  public static final String SERVER_URL = "https://app.example/api/v1/";
  public static final String SERVER_URL_V2 = "https://app.example/api/v2/";
}
