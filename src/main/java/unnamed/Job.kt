package unnamed

/** kotlinx.coroutines' handle of a launched coroutine, under its shrunk name. */
typealias Job = kotlinx.coroutines.Job
