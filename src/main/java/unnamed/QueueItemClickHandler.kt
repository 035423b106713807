package unnamed

/** What happens when an item of the audio queue is clicked, given the item's queue id. */
typealias QueueItemClickHandler = (Long) -> Unit
