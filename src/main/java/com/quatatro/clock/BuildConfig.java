package com.quatatro.clock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quatatro.clock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gdt_name_nz_huawei";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean IS_EXITSPLASH = false;
  public static final boolean IS_APPNAME_DD = false;
  public static final boolean IS_HAVE_NOTIFICATION = true;
  public static final boolean isHaveWeekDayNotifi = false;
  public static final boolean isGPVersion = false;
  public static final int BoxVCode = 50;
}
