/*
 * A non-instantiable holder whose private constructor throws, even when called through reflection.
 */
package com.yb.ims.util;

public final class Md5Utils {

  private Md5Utils() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

}
