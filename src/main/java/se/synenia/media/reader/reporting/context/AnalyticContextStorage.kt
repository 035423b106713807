/*
 * Storage of analytic contexts, keyed by context name and shared among callers.
 */
package se.synenia.media.reader.reporting.context

interface AnalyticContextStorage {

    fun get(callerId: String, contextName: String): AnalyticContext

    fun remove(callerId: String, contextName: String)

}
