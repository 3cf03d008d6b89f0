/*
 * Holds the GL renderer, vendor and version strings and obtains them through a two-level lookup.
 * getGPUInfo first returns a complete record cached by CacheUtil. Otherwise, only if the
 * ig_DOWNGRADE_GPU_ENABLE_JNI preference is true, it asks JNIHandler for a delimited string,
 * parses it into a new instance and caches it. Native reads are serialized by the class-level lock
 * on nativeGetGPUInfo.
 */
package com.alipay.mobile.common.logging.device;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

@Keep
public class GPUInfo {

  private static final String TAG = "GPUInfo";

  private String glRenderer;
  private String glVendor;
  private String glVersion;

  private GPUInfo() {

  }

  /**
   * Stores the values as given; use isValid to check that none of them is empty.
   */
  public static GPUInfo create(String glRenderer, String glVendor, String glVersion) {
    GPUInfo info = new GPUInfo();
    info.glRenderer = glRenderer;
    info.glVendor = glVendor;
    info.glVersion = glVersion;
    return info;
  }

  public String getGlRenderer() {
    return glRenderer;
  }

  public String getGlVendor() {
    return glVendor;
  }

  public String getGlVersion() {
    return glVersion;
  }

  public boolean isValid() {
    return !TextUtils.isEmpty(glRenderer) && !TextUtils.isEmpty(glVendor) && !TextUtils.isEmpty(glVersion);
  }

  /**
   * Reads a boolean from the default SharedPreferences. It is false when unset, which keeps the
   * native path off.
   */
  private static boolean enableReadGPUInfoByJNI() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        LoggerFactory.getLogContext().getApplicationContext());
    return sharedPreferences.getBoolean("ig_DOWNGRADE_GPU_ENABLE_JNI", false);
  }

  @Nullable
  public static GPUInfo getGPUInfo() {
    GPUInfo gpuInfo = CacheUtil.getGPUInfo();
    // Get cached information
    if (gpuInfo != null && gpuInfo.isValid()) {
      LoggerFactory.getTraceLogger().info(TAG, "read cached gpu info");
      return gpuInfo;
    }

    // Get information through JNI
    if (!enableReadGPUInfoByJNI()) {
      LoggerFactory.getTraceLogger().info(TAG, "enable read gpu info: false");
      return null;
    }

    gpuInfo = nativeGetGPUInfo();
    if (gpuInfo != null) {
      // Even a record with missing fields is cached. CacheUtil then reports it as absent, so the
      // native read repeats on the next lookup.
      CacheUtil.setGPUInfo(gpuInfo);
    }
    return gpuInfo;
  }

  @Nullable
  private static synchronized GPUInfo nativeGetGPUInfo() {
    try {
      LoggerFactory.getTraceLogger().warn(TAG, "native get gpu info");
      String result = JNIHandler.getGPUInfo();
      LoggerFactory.getTraceLogger().warn(TAG, "native get gpu info res: " + result);
      if (!TextUtils.isEmpty(result)) {
        // gl_version=XX|gl_renderer=XX|gl_vendor=XX
        String[] splits = result.split("\\|");
        GPUInfo gpuInfo = new GPUInfo();
        for (String split : splits) {
          // Example: "gl_version=X|gl_renderer=Y|gl_vendor=Z" fills all three fields. Unknown keys
          // are ignored, and a value containing "=" keeps only the text before that second "=".
          String[] temp = split.split("=");
          if (TextUtils.equals(temp[0], "gl_version")) {
            gpuInfo.glVersion = temp[1];
          } else if (TextUtils.equals(temp[0], "gl_renderer")) {
            gpuInfo.glRenderer = temp[1];
          } else if (TextUtils.equals(temp[0], "gl_vendor")) {
            gpuInfo.glVendor = temp[1];
          }
        }
        return gpuInfo;
      }
    } catch (Throwable e) {
      LoggerFactory.getTraceLogger().warn(TAG, "native get gpu info error", e);
    }
    return null;
  }
}
