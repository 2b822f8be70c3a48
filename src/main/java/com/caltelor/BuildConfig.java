package com.caltelor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.caltelor.brave";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "brave";
  public static final int VERSION_CODE = 156;
  public static final String VERSION_NAME = "0.5.6";
}
