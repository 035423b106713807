/*
 * The id of an AnalyticContext, held as a plain string.
 */
package se.synenia.media.reader.reporting.context

typealias AnalyticContextId = String
