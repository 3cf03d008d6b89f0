package com.alipay.mobile.common.nbnet.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-nbnet", Level="product", Product=":android-phone-mobilesdk-nbnet")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.common.nbnet.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_VERSION = "1.1.7.240618141256";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-nbnet";
}
