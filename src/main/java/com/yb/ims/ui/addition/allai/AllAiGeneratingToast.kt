/*
 * Shows one fixed toast message when invoked and has no other effect.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.ui.float_.showToast

private object AllAiGeneratingToast : () -> Unit {
    override fun invoke() {
        showToast("生成中，如需修改，请暂停后再操作")
    }
}
