package com.galderen.sdk_channel.channel_bq_quick;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.galderen.sdk_channel.channel_bq_quick";
  public static final String BUILD_TYPE = "debug";
}
