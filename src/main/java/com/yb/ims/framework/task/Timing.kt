/*
 * Declares no members; timings reach YScheduler.trigger as plain Int bit flags.
 */
package com.yb.ims.framework.task

object Timing {
}
