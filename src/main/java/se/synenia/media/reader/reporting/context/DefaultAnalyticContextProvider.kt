/*
 * Tracks which context names one caller has asked for and forwards get and remove to the shared
 * storage under a caller id. The id survives a process restore through saveState, and close
 * releases every name still held.
 */
package se.synenia.media.reader.reporting.context

import android.os.Bundle
import androidx.core.os.bundleOf
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped

@Scoped(binds = [AnalyticContextProvider::class, AnalyticContextProviderManager::class])
@Scope(name = PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME)
class DefaultAnalyticContextProvider(
    private val storage: AnalyticContextStorage,
    state: Bundle?,
) : AnalyticContextProviderManager {

    /**
     * Without saved state the id falls back to the class name and hash code, for example
     * DefaultAnalyticContextProvider@1234.
     */
    private val id: String = state?.getString(STATE_ID) ?: "${DefaultAnalyticContextProvider::class.simpleName}@${hashCode()}"
    private val contextNames = Collections.newSetFromMap<String>(ConcurrentHashMap())

    override fun close() {
        contextNames.forEach { storage.remove(id, it) }
        contextNames.clear()
    }

    override fun get(contextName: String): AnalyticContext {
        contextNames.add(contextName)
        return storage.get(id, contextName)
    }

    override fun remove(contextName: String) {
        // Only names this caller obtained are removed, so a repeated remove does not reach storage
        // twice.
        if (contextNames.remove(contextName)) {
            storage.remove(id, contextName)
        }
    }

    override fun saveState(): Bundle {
        return bundleOf(STATE_ID to id)
    }

    companion object {
        private const val STATE_ID = "id"
    }

}
