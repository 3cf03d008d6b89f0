package com.yb.ims.ui.imspage.asksearch

import kotlinx.coroutines.Job

/**
 * This wraps a plain Job factory as a suspend function. invoke never suspends.
 */
class JobFunctionAdapter(private val receiver: () -> Job) : suspend () -> Job {
    override suspend fun invoke(): Job {
        return this.receiver()
    }
}
