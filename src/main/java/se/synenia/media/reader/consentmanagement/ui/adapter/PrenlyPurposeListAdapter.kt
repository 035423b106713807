/*
 * Shows a list of Prenly consent purposes, each as a switch with an optional HTML description, and
 * keeps the approval state in the adapter's own list. A tap on a switch goes from the ViewHolder
 * through the listener built in onCreateViewHolder to onSettingChange. That method submits a new
 * list with the one item replaced, and DiffUtil then rebinds only what changed.
 */
package se.synenia.media.reader.consentmanagement.ui.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.base.generic.extension.setHtmlAsTextOrGone
import se.synenia.media.reader.consentmanagement.databinding.ItemCmpPrenlySettingBinding
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config

class PrenlyPurposeListAdapter :
    ListAdapter<Config.PrenlyPurposes, PrenlyPurposeListAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(
        private val binding: ItemCmpPrenlySettingBinding,
        private val listener: (Config.PrenlyPurposes, Int, Boolean) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(purpose: Config.PrenlyPurposes, position: Int) {
            binding.cmpSettingSwitch.text = purpose.heading
            // A purpose that is not changeable shows a disabled switch but still shows its
            // approved state.
            binding.cmpSettingSwitch.isEnabled = purpose.changeable
            binding.cmpSettingSwitch.isChecked = purpose.approved
            binding.cmpSettingSwitch.setOnClickListener {
                // The switch has already toggled when the click arrives, so isChecked is the new
                // value the user chose.
                listener.invoke(purpose, position, (it as SwitchCompat).isChecked)
            }

            binding.cmpSettingsDescription.setHtmlAsTextOrGone(purpose.descriptionHtml)
            binding.cmpSettingsDescription.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Config.PrenlyPurposes>() {

        override fun areItemsTheSame(
            oldItem: Config.PrenlyPurposes,
            newItem: Config.PrenlyPurposes,
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: Config.PrenlyPurposes,
            newItem: Config.PrenlyPurposes,
        ): Boolean = oldItem == newItem
    }

    fun onSettingChange(purpose: Config.PrenlyPurposes, position: Int, approved: Boolean) {
        val newList = currentList.toMutableList()
        // Copying instead of mutating leaves the old list's item intact, so the two lists differ
        // at this position. For example, approved goes from false to true, and areContentsTheSame
        // returns false for that item.
        newList[position] = purpose.copy(approved = approved)
        submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemCmpPrenlySettingBinding.inflate(inflater, parent, false)
        return ViewHolder(binding) { data, position, approved ->
            onSettingChange(data, position, approved)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }
}
