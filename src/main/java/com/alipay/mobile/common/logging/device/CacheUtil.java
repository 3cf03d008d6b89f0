/*
 * Persists the three GL strings of a GPUInfo in a private SharedPreferences file and reads them
 * back. getGPUInfo returns null unless all three keys hold non-empty values, so a partial record
 * is never returned. setGPUInfo with null removes all three keys. Both methods reach the
 * preferences through LoggerFactory's log context, which must already be available when either is
 * called.
 */
package com.alipay.mobile.common.logging.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class CacheUtil {

  private static final String SHARE_SET_NAME = "Logging_Crash_Cache_SP";

  private static final String KEY_GL_RENDERER = "GL_RENDERER";
  private static final String KEY_GL_VENDOR = "GL_VENDOR";
  private static final String KEY_GL_VERSION = "GL_VERSION";

  @Nullable
  public static GPUInfo getGPUInfo() {
    SharedPreferences sharedPreferences = LoggerFactory.getLogContext()
        .getApplicationContext()
        .getSharedPreferences(SHARE_SET_NAME, Context.MODE_PRIVATE);
    String glRenderer = sharedPreferences.getString(KEY_GL_RENDERER, "");
    String glVendor = sharedPreferences.getString(KEY_GL_VENDOR, "");
    String glVersion = sharedPreferences.getString(KEY_GL_VERSION, "");
    // One missing value makes the whole cache count as absent. For example, renderer and vendor
    // stored but version empty returns null.
    if (TextUtils.isEmpty(glRenderer) || TextUtils.isEmpty(glVendor) || TextUtils.isEmpty(glVersion)) {
      return null;
    }
    return GPUInfo.create(glRenderer, glVendor, glVersion);
  }

  public static void setGPUInfo(@Nullable GPUInfo gpuInfo) {
    SharedPreferences sharedPreferences = LoggerFactory.getLogContext()
        .getApplicationContext()
        .getSharedPreferences(SHARE_SET_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Null clears the cache, so the next getGPUInfo returns null.
    if (gpuInfo == null) {
      editor.remove(KEY_GL_RENDERER);
      editor.remove(KEY_GL_VENDOR);
      editor.remove(KEY_GL_VERSION);
    } else {
      editor.putString(KEY_GL_RENDERER, gpuInfo.getGlRenderer());
      editor.putString(KEY_GL_VENDOR, gpuInfo.getGlVendor());
      editor.putString(KEY_GL_VERSION, gpuInfo.getGlVersion());
    }
    // apply makes the change visible in memory at once but writes it to disk asynchronously.
    editor.apply();
  }
}
