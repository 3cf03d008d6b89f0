/*
 * Suspending pass-through that asks the shared repository on AppManager to update agents.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.utils.AppManager

internal suspend fun updateAgents() {
    AppManager.repository.updateAgents()
}
