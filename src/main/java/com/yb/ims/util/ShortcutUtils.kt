/*
 * Maps hardware application key codes to the Android intent category of the app each key opens.
 * The codes are held in a SparseArray that is filled once, when the object initializes.
 */
package com.yb.ims.util

import android.util.SparseArray
import android.view.KeyEvent

object ShortcutUtils {

    /**
     * get(keyCode) returns null for codes not in the table.
     */
    val categoryByKeyCode = SparseArray<String>()

    init {
        // Keys are appended in ascending key-code order, the case append handles without
        // re-sorting.
        categoryByKeyCode.apply {
            append(
                KeyEvent.KEYCODE_EXPLORER,
                "android.intent.category.APP_BROWSER"
            )
            append(
                KeyEvent.KEYCODE_ENVELOPE,
                "android.intent.category.APP_EMAIL"
            )
            append(
                KeyEvent.KEYCODE_CONTACTS,
                "android.intent.category.APP_CONTACTS"
            )
            append(
                KeyEvent.KEYCODE_CALENDAR,
                "android.intent.category.APP_CALENDAR"
            )
            append(
                KeyEvent.KEYCODE_MUSIC,
                "android.intent.category.APP_MUSIC"
            )
            append(
                KeyEvent.KEYCODE_CALCULATOR,
                "android.intent.category.APP_CALCULATOR"
            )
        }
    }
}
