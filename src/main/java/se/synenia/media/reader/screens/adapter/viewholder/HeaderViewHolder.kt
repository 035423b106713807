/*
 * Binds a header string into an archive header row's text view and sets how screen readers
 * announce it: as a heading, a subheading or plain text, depending on the given role.
 */
package se.synenia.media.reader.screens.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemArchiveHeaderBinding
import se.synenia.media.reader.screens.adapter.items.HeaderRole
import se.synenia.media.reader.talkbackmanager.applySubheadingRole
import se.synenia.media.reader.talkbackmanager.clearRole

import androidx.core.view.ViewCompat

class HeaderViewHolder(private val viewBinding: ItemArchiveHeaderBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(headerString: String?, headerRole: HeaderRole = HeaderRole.Header) {
        viewBinding.root.apply {
            text = headerString
            // Every branch sets the role again, so a recycled row never keeps the previous item's
            // role; Header and Text clear the custom role and then set the heading flag.
            when (headerRole) {
                HeaderRole.Header -> {
                    clearRole()
                    ViewCompat.setAccessibilityHeading(this, true)
                }
                HeaderRole.SubHeader -> {
                    applySubheadingRole()
                }
                HeaderRole.Text -> {
                    clearRole()
                    ViewCompat.setAccessibilityHeading(this, false)
                }
            }
        }
    }
}
