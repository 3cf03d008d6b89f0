package com.yb.ims.data

import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.yb.ims.util.WeakHashSet
import java.io.File

object DataManager {
  /**
   * Listeners are held weakly, so registering one does not keep its owner alive.
   */
  private val dataDirChangeListeners =
    WeakHashSet<OnDataDirChangeListener>()

  /**
   * Resolved once, when DataManager is first accessed.
   */
  val dataDir = File(PathUtils.getInternalAppFilesPath(), "yboard")

  @JvmStatic
  val filesDirectory: File
    get() {
      // Fails if the default preferences are not initialized yet
      AppPrefs.getDefault().profilePrefs
      return File(Utils.getApp().filesDir?.absolutePath ?: "")
    }

  /**
   * Resolves to the same directory as filesDirectory.
   */
  @JvmStatic
  val profileDirectory: File
    get() {
      // Fails if the default preferences are not initialized yet
      AppPrefs.getDefault().profilePrefs
      return File(Utils.getApp().filesDir?.absolutePath ?: "")
    }

  sealed class Diff {
    object Keep : Diff()

    object New : Diff()

    object Update : Diff()
  }

  interface OnDataDirChangeListener {
  }
}
