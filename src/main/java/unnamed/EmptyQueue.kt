package unnamed

import java.util.Collections

/** The queue of a player state whose queue has not been received yet; told apart by identity */
object EmptyQueue {
    val list: List<QueueItem> = Collections.unmodifiableList(ArrayList<QueueItem>())
}
