/*
 * Event data pairing the ASCII mode flag with a language keyboard change mode.
 */
package com.yb.ims.eventbus

data class KbdChanged(val asciiMode: Boolean, val langKbdMode: KbdChangeMode)
