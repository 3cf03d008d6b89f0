/*
 * Declares an object holding two empty nested classes, RangeLists and Range.
 */
package com.yb.ims.util

object NinePatchBitmapFactory {
    class RangeLists

    class Range
}
