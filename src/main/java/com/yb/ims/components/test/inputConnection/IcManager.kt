/*
 * Declares an empty internal singleton object with no members.
 */
package com.yb.ims.components.test.inputConnection

internal object IcManager
