/*
 * Shows text that is either collapsed to a line limit with a trailing ellipsis or fully expanded,
 * and decides after layout whether tapping it does anything.
 */
package se.synenia.media.reader.screens.archive.adapter.viewholder

import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemCollapsibleTextBinding


class CollapsibleTextViewHolder(private val binding: ItemCollapsibleTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The text counts as cut off when the laid-out text differs from the text that was set.
     */
    private fun TextView.isEllipsized(): Boolean =
        layout.text.toString() != text.toString()

    fun bind(text: String?, maxLines: Int, collapsed: Boolean, onClick: () -> Unit) {
        with(binding.text) {
            setText(text)
            if (collapsed) {
                setMaxLines(maxLines)
                ellipsize = TextUtils.TruncateAt.END
            } else {
                setMaxLines(Int.MAX_VALUE)
                ellipsize = null
            }
        }

        with(binding.text) {
            // Posted so the check runs after layout. Collapsed text that fits gets no listener,
            // and expanded text always gets one.
            post {
                if (collapsed && !isEllipsized()) {
                    setOnClickListener(null)
                } else {
                    setOnClickListener {
                        onClick.invoke()
                    }
                }
            }
        }
    }
}
