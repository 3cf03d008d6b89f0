/*
 * Shows log lines in a vertical RecyclerView inside a HorizontalScrollView, so long lines scroll
 * sideways while the list scrolls down. Lines arrive three ways: plain text in the theme
 * foreground color, a given list, or a Logcat flow, and the last two are colored by level. Every
 * path adds a span-wrapped line to the adapter's list and then notifies the insert. setLogcat
 * needs the view already attached to a lifecycle owner, and detaching stops that logcat's process
 * and job.
 */
package com.yb.ims.app.components.log

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yb.ims.R
import com.yb.ims.util.Logcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LogView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : HorizontalScrollView(context, attributeSet) {
    private val adapter = LogAdapter()
    val recyclerView: RecyclerView
    @JvmField
    var logcat: Logcat? = null

    init {
        recyclerView = RecyclerView(context).apply {
            adapter = this@LogView.adapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        // WRAP_CONTENT width lets the list grow wider than the screen, which is what gives the
        // outer view something to scroll horizontally.
        addView(recyclerView, FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
    }

    // 第 20 个字符是 logcat 行的级别（V/D/I/W/E/F），按级别着色
    private fun appendColoredLine(line: String) {
        // The line must be at least 20 characters long, or codePointAt throws; any level letter
        // outside V, D, I, W, E or F falls back to colorPrimary.
        val color = ContextCompat.getColor(
            context,
            when (line.codePointAt(19).toChar()) {
                'V' -> R.color.grey_700
                'D' -> R.color.grey_700
                'I' -> R.color.blue_500
                'W' -> R.color.yellow_800
                'E' -> R.color.red_400
                'F' -> R.color.red_A700
                else -> R.color.colorPrimary
            }
        )
        val s = buildSpannedString {
            inSpans(ForegroundColorSpan(color)) {
                append(line)
            }
        }
        adapter.apply {
            // Size is read before adding, so it is the new item's index: with 5 lines, the new one
            // goes in at 5.
            val position = lines.size
            lines.add(s)
            notifyItemInserted(position)
        }
    }

    fun fromCustomLogLines(lines: List<String>) {
        lines.forEach { appendColoredLine(it) }
    }

    fun append(content: String) {
        val s = buildSpannedString {
            // Reads the theme's colorForeground on each call, falling back to 0 if it is unset,
            // and recycles the TypedArray at once.
            inSpans(ForegroundColorSpan(context.obtainStyledAttributes(intArrayOf(android.R.attr.colorForeground)).run { getColor(0, 0).also { recycle() } })) {
                append(content)
            }
        }
        adapter.apply {
            val position = lines.size
            lines.add(s)
            notifyItemInserted(position)
        }
    }

    fun clear() {
        adapter.apply {
            val size = lines.size
            lines.clear()
            // Size is saved before clearing so the removed range covers every old row.
            notifyItemRangeRemoved(0, size)
        }
    }

    fun scrollToBottom() {
        recyclerView.scrollToPosition(adapter.lines.size - 1)
    }

    fun getCurrentLog(): String {
        // Spans are dropped; each line becomes plain text joined by newlines.
        return adapter.lines.joinToString("\n")
    }

    fun setLogcat(logcat: Logcat) {
        this.logcat = logcat
        // Starts the logcat output first, then collects each emitted line in the view tree's
        // lifecycle scope; the !! throws if no lifecycle owner is found.
        logcat.startLogFlow()
        logcat.logFlowLazy.value.onEach {
            appendColoredLine(it)
        }.launchIn(findViewTreeLifecycleOwner()!!.lifecycleScope)
    }

    /**
     * Destroys the logcat process and cancels its job so reading stops once the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        logcat?.let {
            it.logProcess?.destroy()
            it.logJob?.cancel()
        }
        super.onDetachedFromWindow()
    }
}
