/*
 * Looks up analytic contexts by name and removes them by name.
 */
package se.synenia.media.reader.reporting.context

interface AnalyticContextProvider {
    fun get(contextName: String): AnalyticContext

    fun remove(contextName: String)
}
