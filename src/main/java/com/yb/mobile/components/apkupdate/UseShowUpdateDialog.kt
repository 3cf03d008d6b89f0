/*
 * Shows the update dialog for the given type when the shared update model calls for it; a
 * dismissal hides it until the model changes.
 */
package com.yb.mobile.components.apkupdate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * 在界面中按弹框类型判断并显示版本更新弹框
 */
@Composable
fun useShowUpdateDialog(dialogType: ApkUpdateDialogType) {

    val updateModel by ApkUpdateViewModel.updateModelState
    val show = remember { mutableStateOf(shouldShowUpdateDialog(updateModel, dialogType)) }

    // Keyed on the model, so a new model re-decides visibility while a dismissal sticks for the
    // current one.
    LaunchedEffect(updateModel) {
        show.value = shouldShowUpdateDialog(updateModel, dialogType)
    }

    if (show.value && updateModel != null) {
        ApkUpdateDialog(updateModel!!, dialogType, onDismiss = {
            show.value = false
        })
    }
}
