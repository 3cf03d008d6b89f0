package com.yb.ims.ui.keyboard.legacy

class Event {
    companion object {
        /**
         * Matches one innermost brace group such as {key}, with no braces inside.
         */
        private val STRING_ARG_REGEX = Regex("\\{[^{}]+\\}")

        private val FUN_ARG_REGEX = Regex("\\{[^{}]+\\}")

        // True when any bit of flag is set in flags
        @JvmStatic
        fun hasFlag(flags: Int, flag: Int): Boolean = ((flags and flag) > 0)
    }
}
