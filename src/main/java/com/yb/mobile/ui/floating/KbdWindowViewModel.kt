/*
 * Static slots, written by FloatManager.show, holding the keyboard type and the window's Y
 * positions in pixels.
 */
package com.yb.mobile.ui.floating

import androidx.lifecycle.ViewModel

class KbdWindowViewModel : ViewModel() {

    companion object {
        @JvmField
        var anchorY = 0

        @JvmField
        var collapsedY = 0

        @JvmField
        var expandedY = 0

        @JvmField
        var kbdType: String? = null
    }


}
