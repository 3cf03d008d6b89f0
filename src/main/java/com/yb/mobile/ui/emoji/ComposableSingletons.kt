/*
 * Stores fixed composable lambdas as fields of nested objects, each built once when its object is
 * first used. Each lambda has a scope receiver (BoxWithConstraintsScope, LazyItemScope or
 * RowScope), so it can only be called inside matching content. None takes parameters or reads
 * outside state; output depends only on resources and theme styles.
 */
package com.yb.mobile.ui.emoji

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.mobile.R
import com.yb.mobile.components.RImage
import com.yb.mobile.ui.theme.constants.AppTextStyles

/**
 * Compose单例管理对象
 * 
 * 内部对象类按界面提供可组合 lambda 表达式单例。
 * 
 * 内部对象类列表：
 * - [EmojiEditKt]: 表情包编辑界面的可组合单例
 * - [TemplatesScreenKt]: 模板屏幕界面的可组合单例
 */
object ComposableSingletons {
    
    /**
     * 表情包编辑功能模块可组合单例对象
     * 
     * 成员变量：
     * - emojiEditLambda: 利用painterResource()读取图片资源构建Image实例，作为蒙版
     */
    internal object EmojiEditKt {
        /**
         * The image fills the box and is clipped to 16dp rounded corners. A null
         * contentDescription leaves it out of accessibility. The body ignores the box constraints.
         */
        val emojiEditLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
            Image(
                painterResource(R.drawable.banner_redraw_mask),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp))
            )
        }
    }
    
    /**
     * 模板选择屏幕功能模块可组合单例对象
     * 
     * 成员变量：
     * - itemTextLambda: 构建说明区域和标题文本
     * - spacerItemLambda: 构建底部填充间隔，用于屏幕滚动时的空间占位
     * - headerIconLambda: 构建页头图标
     */
    internal object TemplatesScreenKt {
        /**
         * DescSection comes before the heading inside one lazy item, so both scroll as a unit. The
         * two chained paddings give 11dp above and below and 14dp on each side.
         */
        val itemTextLambda: @Composable LazyItemScope.() -> Unit = {
            DescSection()
            // 标题
            Text(
                "模板玩法",
                modifier = Modifier
                    .padding(vertical = 11.dp)
                    .padding(horizontal = 14.dp),
                style = AppTextStyles.headlineLarge
            )
        }

        /**
         * As a lazy item, this square adds 100dp of scrollable height wherever the list places it.
         */
        val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.size(100.dp))
        }

        /**
         * Only start padding is set, and its 14dp matches the heading's horizontal inset in
         * itemTextLambda.
         */
        val headerIconLambda: @Composable RowScope.() -> Unit = {
            //图标
            RImage(
                R.drawable.ic_emoji_title,
                modifier = Modifier.padding(
                    start = 14.dp
                )
            )
        }
    }
}
