/*
 * Declares STORE as an empty singleton object with no members or behavior.
 */
package com.yb.mobile.store

object STORE {

}
