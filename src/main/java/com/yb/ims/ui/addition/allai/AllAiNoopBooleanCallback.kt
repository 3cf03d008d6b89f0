/*
 * Boolean callback that accepts any value and does nothing.
 */
package com.yb.ims.ui.addition.allai

private object AllAiNoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
