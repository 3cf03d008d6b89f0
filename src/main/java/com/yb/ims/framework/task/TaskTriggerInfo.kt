/*
 * Carries a snapshot of one trigger event for condition checks; the timestamp defaults to the
 * moment of creation.
 */
package com.yb.ims.framework.task

import android.content.Context

data class TaskTriggerInfo(
  val context: Context,
  val timing: Int,
  val alias: ProcessAlias,
  val timestamp: Long = System.currentTimeMillis()
)
