package se.synenia.media.reader.screens.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a list; its spinner runs by itself. */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
