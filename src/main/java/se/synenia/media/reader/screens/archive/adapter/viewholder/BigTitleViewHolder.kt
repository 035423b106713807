/*
 * Shows a large title row with an optional clickable icon. Passing null icon data hides the icon,
 * and any icon data shows it with its drawable, description and click action.
 */
package se.synenia.media.reader.screens.archive.adapter.viewholder

import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemBigTitleBinding


class BigTitleViewHolder(private val binding: ItemBigTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(headerString: String?, iconData: IconData?) {
        with(binding) {
            headerText.text = headerString
            if (iconData != null) {
                headerIcon.visibility = View.VISIBLE
                headerIcon.setImageDrawable(iconData.icon)
                with(headerIcon) {
                    contentDescription = iconData.iconContentDescription
                    setOnClickListener {
                        iconData.iconOnClick.invoke()
                    }
                }
            } else {
                // Clearing the listener keeps a recycled row from holding an earlier item's click
                // action.
                headerIcon.visibility = View.GONE
                headerIcon.setOnClickListener(null)
            }
        }
    }

    /**
     * Icon settings for the header. The description becomes the icon's content description for
     * screen readers.
     */
    data class IconData(
        val icon: Drawable?,
        val iconContentDescription: String,
        val iconOnClick: () -> Unit,
    )
}
