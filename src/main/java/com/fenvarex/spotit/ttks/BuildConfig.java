package com.fenvarex.spotit.ttks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvarex.spotit.ttks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "classic";
  public static final int VERSION_CODE = 1026;
  public static final String VERSION_NAME = "1.3.10";
}
