/*
 * Pairs a suspend action with the conditions, any one of which can trigger it.
 */
package com.yb.ims.framework.task

class ScheduledTask(
  val conditions: Array<TaskCondition>,
  val action: suspend () -> Unit,
)
