/*
 * A context provider that can also be closed and can save its state into a Bundle.
 */
package se.synenia.media.reader.reporting.context

import android.os.Bundle
import unnamed.StateSaveable

interface AnalyticContextProviderManager : AnalyticContextProvider, StateSaveable {
    fun close()

    override fun saveState(): Bundle
}
