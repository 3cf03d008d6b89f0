/*
 * Thread factory that names each thread with a fixed prefix, plus the attached executor's current
 * active count plus one. For example, prefix NetIO with two active workers yields NetIO#3, and a
 * null executor gives just NetIO.
 */
package com.alipay.mobile.common.transport.utils.executor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * network thread factory 
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class NetworkThreadFactory implements ThreadFactory {

  public final String namePrefix;
  public final ThreadPoolExecutor executor;

  public NetworkThreadFactory(String namePrefix, ThreadPoolExecutor executor) {
    this.namePrefix = namePrefix;
    this.executor = executor;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    StringBuilder stringBuilder = new StringBuilder().append(namePrefix);
    if (executor != null) {
      stringBuilder.append("#" + (executor.getActiveCount() + 1));
    }

    return new Thread(runnable, stringBuilder.toString());
  }

}
