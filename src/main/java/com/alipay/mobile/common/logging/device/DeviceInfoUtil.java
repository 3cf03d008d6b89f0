/*
 * Reports device facts for logging: the lower-cased manufacturer, the CPU core count, and whether
 * a 64-bit libc is present. The core count and the 64-bit flag are computed once from files under
 * /sys and /system and kept in static fields, so later calls return the cached value. Core
 * counting tries the "possible" file, then the "present" file, then counts cpuN directories, and
 * falls back to 1 when all of these give nothing.
 */
package com.alipay.mobile.common.logging.device;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class DeviceInfoUtil {

  /**
   * Copy of Build.MANUFACTURER that is lower-case.
   *
   * @return A lower-case version of {@link Build#MANUFACTURER}, or "UNKNOWN" if it is empty.
   */
  public static String getManufacturer() {
    String manufacturer = "";
    try {
      manufacturer = Build.MANUFACTURER.toLowerCase();
    } catch (Throwable ignored) {
    }
    if (TextUtils.isEmpty(manufacturer)) {
      manufacturer = "UNKNOWN";
    }
    return manufacturer;
  }

  public static volatile int cpuCoreCount; // Cached number of cores.

  /**
   * Calculate and return the number of CPU cores present on the device.
   *
   * @return The number of cpu cores, or 1 if it was unable to be calculated.
   */
  public static int getNumberOfCPUCores() {
    // Zero means not yet computed. Since every stored result is at least 1, the probe normally
    // runs once, though threads racing on the first call may each probe.
    if (cpuCoreCount != 0) {
      return cpuCoreCount;
    }

    int cores = 0;

    try {
      // Any exception from the lookups below leaves cores at 0, which becomes the fallback of 1.
      cores = readCoresFromFile("/sys/devices/system/cpu/possible");

      if (cores == 0) {
        cores = readCoresFromFile("/sys/devices/system/cpu/present");
      }
      if (cores == 0) {
        File cpuInfoDir = new File("/sys/devices/system/cpu/");
        File[] files = cpuInfoDir.listFiles(cpuDirFilter);
        if (files != null) {
          cores = files.length;
        }
      }
    } catch (Exception e) {
    }

    cpuCoreCount = (cores == 0 ? 1 : cores);

    return cpuCoreCount;
  }

  public static int readCoresFromFile(String cpuFileName) {
    final String logTag = "Logging.DeviceUtil";
    int cores = 0;
    InputStream is = null;
    try {
      is = new FileInputStream(cpuFileName);
      BufferedReader buf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      String fileContents = buf.readLine();
      buf.close();

      // Only a single range starting at 0 is accepted: "0-7" gives 7 + 1 = 8 cores, while "0" or
      // "0-3,5" gives 0, so the caller moves on to the next source. A number too large for int
      // throws and is caught, also returning 0.
      if (fileContents != null && fileContents.matches("0-[\\d]+$")) {
        cores = Integer.parseInt(fileContents.substring(2)) + 1;
      }
    } catch (Throwable e) {
      LoggerFactory.getTraceLogger().error(logTag, "[getCoresFromFile] error! %s", e);
      return 0;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Throwable e) {
          LoggerFactory.getTraceLogger().error(logTag, "[getCoresFromFile] error! %s", e);
        }
      }
    }
    return cores;
  }

  public static final FileFilter cpuDirFilter = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      // Accepts names cpu0 through cpu9 only, so entries such as cpufreq or cpuidle are not
      // counted.
      return Pattern.matches("cpu[0-9]", pathname.getName());
    }
  };

  /**
   * Null until support64 first runs, then holds the cached answer.
   */
  public static Boolean support64Cache;

  /**
   * 是否64位
   */
  public static boolean support64() {

    if (null != support64Cache) {
      return support64Cache.booleanValue();
    }

    File lib64Dir = new File("/system/lib64");
    if (lib64Dir.exists() && lib64Dir.isDirectory()) {
      File[] libfiles = lib64Dir.listFiles(new FileFilter() {
        @Override
        public boolean accept(File pathname) {
          return pathname.getName().contains("libc.so");
        }
      });

      // True when any entry in /system/lib64 has libc.so in its name.
      support64Cache = libfiles.length > 0;
    }

    // A missing or non-directory lib64 leaves the cache null, so the answer is false.
    if (null == support64Cache) {
      support64Cache = Boolean.FALSE;
    }

    return support64Cache.booleanValue();
  }
}
