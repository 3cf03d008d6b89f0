/*
 * Shared time constants; MS_PER_DAY is 86,400,000, typed Long by its suffix.
 */
package com.yb.ims.framework.util.time

const val MS_PER_DAY = 1000 * 60 * 60 * 24L
const val ZERO = 0
