/*
 * Declares an empty singleton object that holds no state or behavior.
 */
package com.yb.ims.framework.umeng

object SMSAuthManager {
}
