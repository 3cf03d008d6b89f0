package com.yb.ims.ime.core

import android.view.KeyEvent
import kotlin.text.removePrefix

/**
 * Represents a neighboring key.
 *
 * @param key The Rime keysym of the neighbor key
 * @param distance Distance to the neighbor key
 */
data class RimeKeyNeighbor(
  val key: Int,
  val distance: Float
) {
  /**
   * Prints the Android key name, so 0x61 shows as key=A and unmapped keysyms as UNKNOWN.
   */
  override fun toString() =
    "(key=${KeyEvent.keyCodeToString(RimeKeyMapping.toAndroidKeyCode(key)).removePrefix("KEYCODE_")}, " +
      "distance=$distance)"
}
