/*
 * Wraps a back-stack pop as a navigation-options callback that ignores the options builder it
 * receives.
 */
package com.yb.mobile.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Lambda

internal class NavigatePopLambda protected constructor() : Lambda<Unit>(0), (NavOptionsBuilder) -> Unit {
    /**
     * Must be assigned before invoke runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: NavHostController

    override fun invoke(navigate: NavOptionsBuilder) {
        controller.popBackStack()
    }
}
