/*
 * Carries a single flag saying whether the input method window was already showing.
 */
package com.yb.ims.core

data class ImsWindowShown(val isAlreadyShown: Boolean)
