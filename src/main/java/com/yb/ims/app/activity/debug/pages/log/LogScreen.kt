/*
 * Shows LogView for a Logcat built from the application's lastPid.
 */
package com.yb.ims.app.activity.debug.pages.log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.yb.ims.YoungBoardApplication
import com.yb.ims.util.Logcat

@Composable
fun LogScreen(modifier: Modifier = Modifier) {
    val lastPID = YoungBoardApplication.lastPid
    // remember keeps the first Logcat, so later changes to lastPid don't replace it.
    val logcat = remember { mutableStateOf(Logcat(lastPID)) }

    LogView(logcat = logcat.value, modifier = modifier)
}
