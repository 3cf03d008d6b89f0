/*
 * Suspending pass-through that asks the shared repository on AppManager to update templates.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.utils.AppManager

internal suspend fun updateTemplates() {
    AppManager.repository.updateTemplates()
}
