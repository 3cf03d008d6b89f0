/*
 * Renders a debug page for the input error log in InputErrorTracker.input, a newline-separated
 * string. The string is split into non-empty lines, whose count is shown and which fill a
 * four-column table in reverse order. A button shares the whole log as plain text through the
 * system chooser. When there is no YIMS instance, the page shows only a notice.
 */
package com.yb.ims.app.activity.debug.pages

import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.yb.ims.app.components.debug.SimpleTable
import com.yb.ims.core.YIMS
import com.yb.ims.data.feedback.InputErrorTracker
import com.yb.ims.utils.LogUtils

@Composable
fun InputErrorScreen() {
    // Returning here means the log is neither read nor logged when there is no YIMS instance.
    if (YIMS.getInstance() == null) {
        Text("你没有使用输入法，没有日志")
        return
    }
    // 日志内容变化时重新拆分
    val logs = remember(InputErrorTracker.input) {
        // Blank lines are dropped, so an input such as "a\nb\n" gives two entries, not three.
        InputErrorTracker.input.split("\n").filter { it.isNotEmpty() }
    }
    LogUtils.logInfo("[InputErrorTracker] 获取日志：$logs")
    val context = LocalContext.current
    val shareText = remember(logs) {
        buildString {
            appendLine("日志条数：${logs.size}")
            appendLine("注：该性能统计机制为临时实现，处理并不严密，特别的输入顺序情况下统计的数据不具有意义。")
            appendLine("按时间倒序排列")
            appendLine()
            // The raw log follows the header lines unchanged, so shared entries keep their stored
            // order, while the table below shows them reversed.
            append(InputErrorTracker.input)
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("日志条数：${logs.size}")
        Spacer(Modifier.height(16.dp))
        Text(
            "分享明细", modifier = Modifier
                .border(1.dp, Color.Black, RectangleShape)
                .clickable {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    // The chooser lets the user pick the target app each time.
                    val shareIntent = Intent.createChooser(sendIntent, "分享日志")
                    context.startActivity(shareIntent)
                })
        Text("注：该性能统计机制为临时实现，处理并不严密，特别的输入顺序情况下统计的数据不具有意义。\n按时间倒序排列\n")

        Spacer(Modifier.height(16.dp))
        // Reversing the lines puts the last appended entry at the top.
        SimpleTable(logs.reversed(), listOf("错误序列", "前缀正确序列", "输错字母", "改为字母"))
    }
}
