/*
 * Declares UiUtils with a nested LayoutMode object and an empty companion object.
 */
package com.yb.ims.utils

class UiUtils
{
    object LayoutMode

    companion object
}
