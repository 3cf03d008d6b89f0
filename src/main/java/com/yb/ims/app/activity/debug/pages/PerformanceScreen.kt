/*
 * Shows per-keystroke timing records held by the running input method, and lets the user share
 * them as text. Each record string is split into a LogEntry, with the newest first. Averages are
 * worked out from the parsed entries, and the same figures feed both the on-screen summary and the
 * shared text. Below the summary there is a share button, a fixed header row and a scrolling table
 * of entries, with columns that line up.
 */
package com.yb.ims.app.activity.debug.pages

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.yb.ims.core.YIMS
import com.yb.ims.utils.LogUtils

@Composable
fun PerformanceScreen() {
    // If there is no instance or no token list, only a message is drawn and the composable returns
    // early, so nothing below runs.
    val performanceList = YIMS.instance?.pendingTokens ?: run {
        Text(text = "你没有使用输入法，没有日志")
        return
    }
    LogUtils.e("[RimePerformance] 获取日志：$performanceList")
    // Parse tokens into structured data, newest first
    val entries = remember(performanceList) {
        // Reversing gives newest-first order. A record is dropped if it has fewer than four fields
        // or if its third or fourth field does not parse, and any fields after the fourth are
        // ignored. For example, "ni,35,2,1.5" becomes input "ni", keyCode "35", candidateLen 2 and
        // timeMs 1.5, while "ni,35,x,1.5" is skipped.
        performanceList.reversed().mapNotNull { entry ->
            val parts = entry.split(",")
            if (parts.size >= 4) {
                // format: input, keyCode, candidateLen, timeMs
                val candidateLen = parts[2].toIntOrNull()
                val timeMs = parts[3].toFloatOrNull()
                if (candidateLen != null && timeMs != null) {
                    LogEntry(
                        input = parts[0],
                        keyCode = parts[1],
                        candidateLen = candidateLen,
                        timeMs = timeMs
                    )
                } else null
            } else null
        }
    }

    // Compute statistics
    val count = entries.size
    // On an empty list, average() returns NaN, so the summary then shows "NaN". For inputs "ni"
    // and "hao", this gives 2.5.
    val avgInputLen = entries.map { it.input.length }.average()
    val avgCandLen = entries.map { it.candidateLen }.average()
    // The Float times are averaged as a Double, which is formatted to two decimals below.
    val avgTime = entries.map { it.timeMs }.average()

    // The context is read here because LocalContext.current can only be read during composition,
    // not inside the click lambda that uses it.
    val context = LocalContext.current
    // Prepare sharable text content
    val shareContent = remember(entries) {
        buildString {
            appendLine("日志条数：$count (仅显示最近1000条)")
            appendLine("平均当前输入长度：%.2f".format(avgInputLen))
            appendLine("平均首候选词长度：%.2f".format(avgCandLen))
            appendLine("平均耗时(ms)：%.2f".format(avgTime))
            appendLine()
            append("注：该性能统计机制为临时实现，处理并不严密，快速输入情况下可能会有较大误差。\n按时间倒序排列\n")
            // Each row is tab-separated, in the same column order as the table on screen.
            entries.forEach {
                appendLine(
                    "${it.input}\t${it.keyCode}\t${it.candidateLen}\t${it.timeMs}"
                )
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Statistics summary
        Text(text = "日志条数：$count (仅显示最近1000条)")
        Spacer(Modifier.height(8.dp))
        Text(text = "平均当前输入长度：%.2f".format(avgInputLen))
        Text(text = "平均首候选词长度：%.2f".format(avgCandLen))
        Text(text = "平均耗时(ms)：%.2f".format(avgTime))
        Spacer(Modifier.height(16.dp))
        Text(text = "分享明细",
            modifier = Modifier.border(1.dp, Color.Gray, RectangleShape).clickable {
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareContent)
                }
                context.startActivity(Intent.createChooser(sendIntent, "分享日志"))
            })
        Text(
            text = "注：该性能统计机制为临时实现，处理并不严密，快速输入情况下可能会有较大误差。\n" +
                    "按时间倒序排列\n")
        Spacer(modifier = Modifier.height(16.dp))
        // The 2:1:1:1 weights match the data rows, so the header columns line up with the values.
        Row(modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, Color.White))
            .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = "输入前拼音", modifier = Modifier.weight(2f))
            Text(text = "输入键码", modifier = Modifier.weight(1f))
            Text(text = "输入后首候选词长度", modifier = Modifier.weight(1f))
            Text(text = "rime耗时(ms)", modifier = Modifier.weight(1f))
        }
        // weight(1f) gives the list the height left over in the Column, so long logs scroll inside
        // it rather than growing the page.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .border(BorderStroke(1.dp, Color.White))
            .padding(horizontal = 4.dp)) {
            items(entries.size) { index ->
                val record = entries[index]
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(text = record.input, modifier = Modifier.weight(2f))
                    Text(text = record.keyCode, modifier = Modifier.weight(1f))
                    Text(text = record.candidateLen.toString(), modifier = Modifier.weight(1f))
                    Text(text = record.timeMs.toString(), modifier = Modifier.weight(1f))
                }
            }
        }

    }
}
