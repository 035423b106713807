package se.synenia.prenlyapi.api

import kotlinx.coroutines.flow.StateFlow

/** This provider contains the configuration data that this library needs. */
interface PrenlyApiConfigurationProvider {
    /**
     * Null means no configuration; collectors receive the current value at once.
     */
    val apiConfigFlow: StateFlow<PrenlyApiConfiguration?>
}
