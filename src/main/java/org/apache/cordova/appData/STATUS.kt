/*
 * Holds the field names getAppStatus accepts as its first argument.
 */
package org.apache.cordova.appData

object STATUS {
    const val imeStatus = "imeStatus"
}
