/*
 * Holds one shared preferences object made of category sub-objects. defaultInstance() creates it
 * on first call, while getDefault() only returns an existing one and throws until
 * defaultInstance() has run.
 */
package com.yb.ims.data

import com.yb.ims.YoungBoardApplication
import java.lang.ref.WeakReference

class AppPrefs {
    init {
        WeakReference(YoungBoardApplication.instance().applicationContext)
    }

    val internalPrefs = Internal()
    val keyboardPrefs = Keyboard()
    val profilePrefs = Profile()
    val clipboardPrefs = Clipboard()

    class Internal {
        companion object
    }

    class Keyboard {
        companion object
    }

    class Theme {
        companion object
    }

    class Profile {
        companion object
    }

    class Clipboard {
        companion object
    }

    class Other {
        companion object
    }

    companion object {
        private var instance: AppPrefs? = null

        /** 取默认配置，首次调用时创建 (initDefault) */
        @JvmStatic
        fun defaultInstance(): AppPrefs = instance ?: AppPrefs().also { instance = it }

        @JvmStatic
        fun getDefault(): AppPrefs {
            // Throws UninitializedPropertyAccessException if defaultInstance() has not been called
            // yet. The DataManager directory getters call this first, so they fail early before
            // preferences exist.
            return instance ?: throw UninitializedPropertyAccessException(
                "Default preferences not initialized! Make sure to call initDefault()\n" +
                        "before accessing the default preferences."
            )
        }
    }
}
