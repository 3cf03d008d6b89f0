/*
 * Renders a fixed Markdown sample through MarkdownContent so its heading, list, quote and inline
 * code spacing can be checked visually.
 */
package com.yb.ims.components.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.yb.mobile.components.markdown.MarkdownContent

@Composable
fun PreviewMarkdown() {
    // A white background with 3dp padding keeps the rendered block edges visible.
    MarkdownContent(
        """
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

""",
        modifier = Modifier.background(Color.White, RectangleShape).padding(3.dp),
    )
}
