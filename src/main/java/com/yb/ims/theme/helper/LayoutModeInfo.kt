package com.yb.ims.theme.helper

import android.content.res.Configuration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.ims.core.YIMS

data class LayoutModeInfo(
    val layoutMode: String,    // 键盘布局模式
    val screenWidthDp: Dp,  // 屏幕宽度(dp)
    val screenHeightDp: Dp, // 屏幕高度(dp)
    val keyboardDesignWidth: Float,  // 键盘设计图的宽度(dp)
    val keyboardDesignHeight: Float, // 键盘设计图的高度(dp)
    val dpRate: Float, // 当前分辨率与设计图分辨率的比例, 通常等于屏幕宽度dp / keyboardDesignWidth
    val dpi: Float, // 当前密度
) {
    // Names the bar, candidate and grid code read: scale is dpRate; width and designHeight are the
    // design width and height.
    val scale: Float get() = dpRate
    val width: Float get() = keyboardDesignWidth
    val designHeight: Float get() = keyboardDesignHeight

    companion object { // 单例，应在多处直接读取这个属性
        /**
         * Plain var, not Compose state, so reassigning it does not trigger recomposition.
         */
        var current: LayoutModeInfo = LayoutModeInfo(
            "portrait",
            375.dp,
            750.dp,
            375f,
            210f,
            1f,
            2.8f // 默认值可能不准确，但至少有，第一次运行 update 都会得到有效值
        )

        /**
         * Call this before scaleDp/scaleSp read `current`, or they use the stale default.
         */
        fun update(conf: Configuration): LayoutModeInfo {
            val layoutMode = getLayoutMode(conf)
            current = LayoutModeInfo(
                layoutMode,
                conf.screenWidthDp.dp,
                conf.screenHeightDp.dp,
                screenWidthDpByMode[layoutMode]!!,
                keyboardDesignWidthByMode[layoutMode]!!,
                getWidthRatio(conf),
                YIMS.getInstance().resources.displayMetrics.density
            )
            return current
        }
    }
}
