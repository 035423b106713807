/*
 * Shares one analytic context per name across callers by giving each name its own Koin scope and
 * recording which caller ids hold it. The scope is created on the first get and closed when the
 * last holder removes the name; its callback then stops that context's time trackers.
 */
package se.synenia.media.reader.reporting.context

import java.util.HashMap
import java.util.HashSet
import org.koin.core.Koin
import org.koin.core.annotation.Single
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import unnamed.LogHolder

@Single(binds = [AnalyticContextStorage::class])
class SharedAnalyticContextStorage : AnalyticContextStorage, KoinComponent {

    private val id: String = "${SharedAnalyticContextStorage::class.simpleName}@${hashCode()}"
    private val analyticsContextScopeQualifier: Qualifier = createAnalyticsContextScopeQualifier()
    private val contextNameToCallers = HashMap<String, MutableSet<String>>()
    private val scopeCallback = object : ScopeCallback {
        override fun onScopeClose(scope: Scope) {
            scope.getOrNull<AnalyticContext>()?.stopAllTimeTrackers()
        }
    }

    @Synchronized
    override fun get(callerId: String, contextName: String): AnalyticContext {
        LogHolder.log.debug()
        val callers = contextNameToCallers.getOrPut(contextName) { HashSet() }
        callers.add(callerId)
        val koin: Koin = getKoin()
        val scopeId = buildKoinScopeId(contextName)
        // The callback is registered only when the scope is first created, so it is attached once
        // per scope.
        val scope = koin.getScopeOrNull(scopeId) ?: koin.createScope(scopeId, analyticsContextScopeQualifier).also { it.registerCallback(scopeCallback) }
        return scope.get(parameters = { parametersOf(contextName) })
    }

    private fun buildKoinScopeId(contextName: String) = "${id}@$contextName"

    @Synchronized
    override fun remove(callerId: String, contextName: String) {
        LogHolder.log.debug()
        // Example: callers A and B hold "reader". Removing A leaves B, so nothing closes; removing
        // B then empties the set and closes the scope. An unknown name gives false.
        val lastCaller = contextNameToCallers[contextName]?.run {
            remove(callerId)
            isEmpty()
        } == true
        if (lastCaller) {
            LogHolder.log.debug()
            contextNameToCallers.remove(contextName)
            getKoin().getScopeOrNull(buildKoinScopeId(contextName))?.close()
        }
    }

}
