/*
 * Holds a composable lambda that passes a fixed Markdown sample to YBoardMarkdown on the theme's
 * "bg" colour, covering four heading levels, paragraphs, both list kinds, a quote and inline code.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import com.yb.ims.theme.YTheme

/**
 * trimIndent removes the shared indentation so each Markdown line starts at column zero, where an
 * indent of four spaces would otherwise turn lines into code blocks.
 */
internal val markdownLambda: @Composable () -> Unit = {
    YBoardMarkdown(
        markdown = """
            
            # 标题1  
            标题与正文间距，正文换行间距，这是一段普通文本，其字号为15sp，行高约27sp。
              
            段落换行间距，段落后与标题间距
            
            ## 标题2  
            - 列表项 1  
            - 无序列表间间距  
            
            ### 标题3  
            标题与内容间间距
            1. 列表项 1  
            2. 列表项 2  
            
            #### 标题4  
            > 这是引用块  
            
            `内联代码`  
            
            
        """.trimIndent(),
        modifier = Modifier.background(
            color = YTheme.getColor("bg"),
            shape = RectangleShape,
        ),
    )
}
