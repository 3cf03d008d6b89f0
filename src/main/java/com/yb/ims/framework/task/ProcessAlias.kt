/*
 * Gives each process a bit; ALL combines them into 0x3, matching either process.
 */
package com.yb.ims.framework.task

enum class ProcessAlias(val mask: Int) {
  MAIN(0x1),
  H5(0x2),
  ;

  companion object {
    val ALL: Int = MAIN.mask or H5.mask
  }
}
