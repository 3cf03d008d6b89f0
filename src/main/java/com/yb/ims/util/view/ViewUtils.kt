/*
 * Declares ViewUtils as a singleton object with no members.
 */
package com.yb.ims.util.view

object ViewUtils
