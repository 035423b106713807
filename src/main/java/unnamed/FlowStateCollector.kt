/*
 * Posts the holder's current screen state as a change event unless it is idle. It then collects
 * the holder's state flow, with the caller's collector behind a forwarding wrapper that also holds
 * a fresh value reference.
 */
package unnamed

class FlowStateCollector(
    val stateHolder: StateHolder
) {
    suspend fun collectState(collector: ValueCollector) {
        val start = stateHolder.state.value as ScreenState

        if (start !is IdleState) {
            stateHolder.events.post(StateChanged(start))
        }

        val step = StateUpdateStep(start, null)
        // a collector that has already failed rethrows its error
        if (collector is ThrowingCollector) {
            throw collector.error
        }
        val forward = IndexedFlowCollector(collector, 13)
        val latest = ValueRef()
        stateHolder.state.collect(ForwardingCollector(latest, forward, step))
    }
}
