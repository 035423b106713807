package se.synenia.media.reader.forcelogin

import android.content.Context
import kotlinx.coroutines.CoroutineScope

// Collects the view model's side effects and hands each one to handleSideEffect.
internal class ForceLoginScreenForceLoginScreenClosure1x1(
    private val viewModel: ForceLoginViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the side-effect flow ends or the calling coroutine is cancelled; effects
        // are handled one at a time, in order.
        viewModel.container.sideEffectFlow.collect { sideEffect -> handleSideEffect(context, sideEffect) }
    }
}
