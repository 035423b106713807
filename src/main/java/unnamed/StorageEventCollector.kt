/*
 * Consumes collector events one at a time and notifies the user data listener whenever user data
 * changes. Each event then becomes a storage object written on the storage's dispatcher, and
 * withContext waits for each write, so writes keep event order.
 */
package unnamed

import kotlinx.coroutines.withContext

private inline fun logDebug(logger: AnalyticsLogger, message: () -> String) {
    if (logger.config.minSeverity <= LogSeverity.Debug) {
        logger.log(LogSeverity.Debug, logger.tag, message(), null)
    }
}

internal suspend fun collectStorageEvents(collector: PrenlyticsEventCollector) {
    var lastUserData: String? = null
    for (event in collector.events) {
        // lastUserData starts null, so a first event with null user data triggers no notification.
        if (lastUserData != event.userData) {
            logDebug(collector.logger) { "A new event has a new user data" }
            lastUserData = event.userData
            collector.userDataListener.onUserDataChanged()
        }
        logDebug(collector.logger) { "Prenlytics is preparing a new event for a storage. Event: $event" }
        val storageObject = collector.storageObjectFactory.create(event)
        logDebug(collector.logger) { "Prenlytics is putting a storage object to the storage. Event: $event" }
        val storage = collector.storage
        withContext(storage.dispatcher, PutStorageObjectTask(storage, storageObject, null))
    }
}
