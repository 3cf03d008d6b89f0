/*
 * Renders a small Compose screen whose composables share one StoreTrialVm through a composition
 * local. StoreTrial creates and provides the view model, and renderTrialA1 and renderTrialA2 each
 * select one field of the state's a and increment it on click through update. Every composable
 * logs on render, so the log shows which ones run again after a click.
 */
package com.yb.ims.components

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Reading this outside a provider throws, so the render functions only work beneath StoreTrial.
 */
val localTrial: ProvidableCompositionLocal<StoreTrialVm> =
    compositionLocalOf { error("No StoreTrialVm provided") }

@Composable
fun renderTrialA() {
    LogUtils.logInfo("StoreTrial：A render")
    val vm = localTrial.current
    Column(modifier = Modifier.background(Color.LightGray).padding(8.dp)) {
        Text(text = "A", modifier = Modifier.padding(8.dp))
        renderTrialA1()
        renderTrialA2()
    }
}

@Composable
fun renderTrialA1() {
    LogUtils.logInfo("StoreTrial：A1 render")
    val vm = localTrial.current
    val width = vm.useSelector({ it.a.width })
    val text = "1: ${width.value}"
    // On click, width.value is read and written back plus one into a copy of a, so a shown 3
    // becomes 4 while height is kept.
    val onClick = remember(vm, width) { { vm.update { it.copy(a = it.a.copy(width = width.value + 1)) } } }
    Text(text = text, modifier = Modifier.background(Color.Cyan).padding(8.dp).noRippleClickable(onClick = onClick))
}

@Composable
fun renderTrialA2() {
    LogUtils.logInfo("StoreTrial：A2 render")
    val vm = localTrial.current
    val height = vm.useSelector({ it.a.height })
    val text = "2: ${height.value}"
    val onClick = remember(vm, height) { { vm.update { it.copy(a = it.a.copy(height = height.value + 1)) } } }
    Text(text = text, modifier = Modifier.background(Color.Cyan).padding(8.dp).noRippleClickable(onClick = onClick))
}

@Composable
fun StoreTrial() {
    // remember keeps a single StoreTrialVm across recompositions of StoreTrial.
    val vm = remember { StoreTrialVm() }
    val metrics = Resources.getSystem().displayMetrics
    val densityDpi = metrics.densityDpi
    LogUtils.logInfo("dpi: ${densityDpi}")
    CompositionLocalProvider(localTrial provides vm) {
        renderTrialA()
    }
}
