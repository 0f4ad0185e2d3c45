package com.jalririo.yingyudiandu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dianxue.diandu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dianxuebao";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "1.0.0";
}
