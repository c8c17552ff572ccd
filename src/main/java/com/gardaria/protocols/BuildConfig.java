package com.gardaria.protocols;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.gardaria.protocols";
  public static final int LIBRARY_VERSION_CODE = 1;
  public static final String LIBRARY_VERSION_NAME = "2.2.1.14";
  public static final String BUILD_TYPE = "debug";
}
