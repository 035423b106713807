package se.synenia.media.reader.screens.adapter.viewholder.listeners

/** Hands the item behind a clicked row or button on. */
fun interface ItemClickListener<T> {
    fun onClick(item: T)
}
