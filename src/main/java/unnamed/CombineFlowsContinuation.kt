package unnamed

import kotlinx.coroutines.flow.merge

// Merges the flows of all items accepted by the filter and collects them into the sink.
suspend fun combineFlows(
    prebuiltSourceItems: DataSourceHolder,
    filter: CombineFilter,
    flow: SourceSink
) {
    val flows = (prebuiltSourceItems.items as Iterable<*>).filter { sf ->
        (sf as SourceItem).accepts(filter)
    }
        .map { sf ->
            return@map requestSourceFlows(sf as SourceItem)
        }

    // Emissions from all accepted items interleave as they arrive, not grouped by item.
    merge(*flows.toList().toTypedArray())
        .collect(Collector12(12, flow, filter))
}
