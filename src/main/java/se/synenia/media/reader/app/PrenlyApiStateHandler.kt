/*
 * Turns "app version deprecated" signals into opening the force-upgrade screen. Any thread can
 * push a State into an unbounded channel. A coroutine started at construction reads the channel on
 * the main thread and starts the activity once for each state.
 */
package se.synenia.media.reader.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Single
import se.synenia.media.reader.screens.forceupgrade.ForceUpgradeActivity
import unnamed.ApiStateHandler

@Single
class PrenlyApiStateHandler(
    private val context: Context,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : ApiStateHandler {

    /**
     * The buffer is unbounded, so trySend never fails for lack of capacity and never blocks the
     * caller.
     */
    private val stateChannel = Channel<State>(Channel.UNLIMITED)

    override fun onAppVersionDeprecated() {
        stateChannel.trySend(State.AppVersionDeprecated)
    }

    init {
        coroutineScope.launch {
            // startActivity runs on the main thread. immediate skips a redispatch when the
            // coroutine is already there.
            withContext(Dispatchers.Main.immediate) {
                for (newState in stateChannel) {
                    when (newState) {
                        // Repeated signals are not merged: each one starts the activity again.
                        State.AppVersionDeprecated ->
                            context.startActivity(ForceUpgradeActivity.buildIntent(context))
                    }
                }
            }
        }
    }

    /**
     * Because State is sealed, the when needs no else branch.
     */
    sealed interface State {
        data object AppVersionDeprecated : State
    }
}
