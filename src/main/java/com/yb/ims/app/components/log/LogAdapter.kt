/*
 * Shows each entry of the public `lines` list as one small monospace TextView row. Callers change
 * `lines` directly and must send the matching notify call themselves, since the adapter never
 * tracks changes on its own.
 */
package com.yb.ims.app.components.log

import android.graphics.Typeface
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.textclassifier.TextClassifier
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LogAdapter : RecyclerView.Adapter<LogAdapter.ViewHolder>() {
    inner class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Kept as CharSequence so styled text, such as color spans, reaches the TextView intact;
     * position n in a RecyclerView is always index n here.
     */
    val lines = mutableListOf<CharSequence>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context).apply {
            textSize = 12f
            typeface = Typeface.MONOSPACE
            // Turns off text classification for log rows, so selection does no entity detection on
            // them.
            setTextClassifier(TextClassifier.NO_OP)

            layoutParams = MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // Converts 4dp to whole pixels by truncation, e.g. density 2.625 gives 10.5, which
                // becomes 10px.
                marginStart = (4f * context.resources.displayMetrics.density).toInt()
                marginEnd = (4f * context.resources.displayMetrics.density).toInt()
            }
        }
        return ViewHolder(textView)
    }

    override fun getItemCount(): Int {
        return lines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val s = lines[position]
        holder.textView.text = s
    }
}
