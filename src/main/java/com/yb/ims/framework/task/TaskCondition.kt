/*
 * Defines when a task may run: timing bits, minimum interval, process mask and an extra check that
 * defaults to passing.
 */
package com.yb.ims.framework.task

data class TaskCondition(
  val id: String,
  val timing: Int,
  val intervalMillis: Long = 0,
  val processMask: Int = ProcessAlias.ALL,
  val customCheck: (TaskTriggerInfo) -> Boolean = { true }
)
