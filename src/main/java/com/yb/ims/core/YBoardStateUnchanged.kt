package com.yb.ims.core

/**
 * Identity function; returns the state unchanged.
 */
internal object YBoardStateUnchanged : (YBoardState) -> YBoardState {
    override fun invoke(it: YBoardState) = it
}
