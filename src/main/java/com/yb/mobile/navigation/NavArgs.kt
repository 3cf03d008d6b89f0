package com.yb.mobile.navigation

import com.yb.mobile.ui.theme.Constants

/**
 * Argument names the NavHost reads: both routes that take one declare it as "{arg_int}".
 */
object NavArgs {
    const val AGENT_ID = Constants.ARG_INT
    const val SKIN_ID = Constants.ARG_INT
}
