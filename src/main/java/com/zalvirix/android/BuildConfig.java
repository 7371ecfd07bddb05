package com.zalvirix.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zalvirix.android";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 6;

  public static final String VERSION_NAME = "0.1.5";

  public static final String GOOGLE_DRIVE_WEB_CLIENT_ID = "<GOOGLE_DRIVE_WEB_CLIENT_ID>";
}
