/*
 * Holds a lambda that shows YRecommend with a new default AllAiSceneInfo state on each
 * composition.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

import com.yb.mobile.biz.agents.AllAiSceneInfo

val sceneToolbarLambda: @Composable () -> Unit = {
    YRecommend(usageRecommendState = mutableStateOf(AllAiSceneInfo()))
}
