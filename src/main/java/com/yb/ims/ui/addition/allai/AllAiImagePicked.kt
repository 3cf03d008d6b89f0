/*
 * Handles a picker result by storing the first asset's URI string, tracking a selection event,
 * clearing the picker flag and dismissing the popup.
 */
package com.yb.ims.ui.addition.allai

import androidx.compose.runtime.MutableState
import com.caldevo.picker.model.AssetInfo
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.ui.float_.ComposePopupWindow

private class AllAiImagePicked(
    val popup: ComposePopupWindow,
    val selectedImage: MutableState<String>,
    val showImagePicker: MutableState<Boolean>,
) : (List<AssetInfo>) -> Unit {
    override fun invoke(list: List<AssetInfo>) {
        // An empty list returns here, leaving the selection, the flag and the popup unchanged.
        val asset = list.firstOrNull() ?: return
        selectedImage.value = asset.uriString
        Umeng.trackEvent("all_ai_picture_selected")
        showImagePicker.value = false
        popup.dismiss()
    }
}
