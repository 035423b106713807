/*
 * Looks up an AnalyticContextProvider in the given component's Koin scope when invoked, passing
 * the qualifier and parameters producer through.
 */
package se.synenia.media.reader.replica.screens

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import org.koin.core.annotation.KoinInternalApi

class ReplicaSpreadFragmentSpecialInlinedInjectDefaultClosure(private val callbacks: ComponentCallbacks,
                                                              private val qualifier: Qualifier?,
                                                              private val parametersProducer: (() -> ParametersHolder)?):() -> Any {
    /**
     * The result is typed Any, so callers must cast it, and the Koin get call throws if the scope
     * has no matching definition.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = callbacks.getKoinScope().get<AnalyticContextProvider>(qualifier = qualifier,parameters = parametersProducer)
}
