package com.yb.ims.eventbus

/** The letter layout a KbdChanged event switches to: 26 keys or the 9-key pad. */
enum class KbdChangeMode {
    T26, T9
}
