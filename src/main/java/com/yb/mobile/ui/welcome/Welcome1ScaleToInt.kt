/*
 * Scales by 1.5 and rounds, so an input of 7 gives 10.5, which rounds to 11.
 */
package com.yb.mobile.ui.welcome

import kotlin.math.roundToInt

/**
 * Welcome1 页面的缩放计算。
 * 将数值乘以 1.5 并四舍五入为整数。
 */
private class Welcome1ScaleToInt : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return (p1 * 1.5).roundToInt()
    }
}
