package unnamed

/** kotlinx.coroutines' cold stream, under its shrunk name. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
