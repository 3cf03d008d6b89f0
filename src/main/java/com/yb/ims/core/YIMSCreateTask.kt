/*
 * Runnable that creates the editor instance for YIMS and loads the default theme.
 */
package com.yb.ims.core

import com.yb.ims.data.AppPrefs
import com.yb.ims.theme.currentTheme
import com.yb.ims.utils.LogUtils

class YIMSCreateTask(val ims: YIMS) : Runnable{
    override fun run() {
        // Throws NullPointerException if YIMS.instance is not yet set.
        val service = YIMS.instance!!
        val instance = EditorInstance(service)
        ims.editorInstance = instance
        val keyboardPrefs = AppPrefs.defaultInstance().keyboardPrefs
        currentTheme().load("default")
        LogUtils.logInfo("YIMS.onCreate  completed")
    }
}
