/*
 * Runs registered tasks when a timing event fires. register stores a copy of the conditions with
 * the action. trigger maps the current process to an alias, then tests each task's conditions in
 * order. Each test covers timing bits, process mask, a per-condition interval kept in
 * MainPreference under "schedule_" plus the id, and customCheck. The first passing condition
 * records the current time, launches the action in a new Main-dispatcher coroutine and ends the
 * checks for that task.
 */
package com.yb.ims.framework.task

import android.content.ContextWrapper
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.MiscUtils
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object YScheduler {
  private val scheduledTasks = ArrayList<ScheduledTask>()

  fun trigger(timing: Int, context: ContextWrapper) {
    val processName = MiscUtils.getProcessName(context)
    // Unrecognised process names fall back to MAIN.
    val alias = when (processName) {
      "main" -> ProcessAlias.MAIN
      "h5" -> ProcessAlias.H5
      else -> ProcessAlias.MAIN
    }
    val triggerInfo = TaskTriggerInfo(context, timing, alias)

    for (scheduledTask in scheduledTasks) {
      for (taskCondition in scheduledTask.conditions) {
        // Both tests look for overlapping bits: condition timing 0x6 and trigger timing 0x2 share
        // 0x2, so they match.
        if (taskCondition.timing and triggerInfo.timing != 0
          && triggerInfo.alias.mask and taskCondition.processMask != 0) {
          // Last run time of this condition, used to enforce its interval
          val keyName = "schedule_" + taskCondition.id
          val lastExecuteTimeMs = MainPreference.getKv().decodeLong(keyName, 0L)
          val minDiff = taskCondition.intervalMillis
          val nowMs = triggerInfo.timestamp
          // With interval 60000, last run 1000 and now 50000, the gap of 49000 is too short, so
          // the condition is skipped. A non-positive interval always passes, and a condition that
          // has never run reads 0.
          if (minDiff <= 0 || nowMs - lastExecuteTimeMs >= minDiff) {
            if (taskCondition.customCheck(triggerInfo)) {
              // The time is stored before the action launches, so an action that throws still
              // counts as having run.
              MainPreference.getKv().encode(keyName, nowMs)
              val scope = CoroutineScope(Dispatchers.Main)
              scope.launch {
                try {
                  scheduledTask.action()
                  LogUtils.logVerbose("[YScheduler] 定时任务 ${taskCondition.id} 执行成功")
                } catch (e: Exception) {
                  LogUtils.logDebug("[YScheduler] 定时任务 ${taskCondition.id} 执行失败: ${e.message}\n${e.stackTraceToString()}")
                }
              }
              // Leaves only the inner loop, so each task runs at most once per trigger while later
              // tasks are still checked.
              break
            }
          }
        }
      }
    }
  }

  fun register(conditions: Array<TaskCondition>, function: suspend () -> Unit) {
    // Copying the array keeps later changes to the caller's array out of the stored conditions.
    scheduledTasks.add(ScheduledTask(conditions.copyOf(), function))
  }
}
