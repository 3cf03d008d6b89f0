/*
 * Picker-close callback that ignores the asset list passed to it, dismisses the popup and then
 * sets the picker-visible flag to false.
 */
package com.yb.ims.ui.addition.allai

import androidx.compose.runtime.MutableState
import com.caldevo.picker.model.AssetInfo
import com.yb.ims.ui.float_.ComposePopupWindow

private class AllAiImageDismiss(
    val popup: ComposePopupWindow,
    val showImagePicker: MutableState<Boolean>,
) : (List<AssetInfo>) -> Unit {
    override fun invoke(list: List<AssetInfo>) {
        popup.dismiss()
        showImagePicker.value = false
    }
}
