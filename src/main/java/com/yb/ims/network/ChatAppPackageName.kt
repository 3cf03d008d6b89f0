/*
 * Declares an empty named singleton object that holds no state or members.
 */
package com.yb.ims.network

object ChatAppPackageName
