/*
 * Drives the automatic-downloads settings screen as an Orbit container scoped to the view model.
 * On creation it force-fetches the notification settings, builds the visible title list with check
 * states, moves the state from Loading to Loaded, and then collects the mobile-data flag. Incoming
 * actions are dispatched by type to intents. The save path reads the current Loaded state directly
 * and passes the checked title ids to the settings manager. Selections injected at construction
 * take precedence over the server subscriptions and are kept in the state as the user's own
 * choices.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.container
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.runOn

import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsViewModel
import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle
import se.synenia.media.reader.utils.TitleUtils

@Scoped
@Scope(AutomaticDownloadsViewModel::class)
class DefaultAutomaticDownloadsActionProcessor(
    @InjectedParam parentCoroutineScope: CoroutineScope,
    @InjectedParam initialTopicSelections: Map<Int, Boolean>,
    internal val notificationSettingsManager: AppNotificationSettingsManager,
) : AutomaticDownloadsActionProcessor {
    // Loads the titles from freshly fetched settings, then follows changes of the mobile data setting.
    override val container = parentCoroutineScope.container<AutomaticDownloadsState, Nothing>(AutomaticDownloadsState.Loading) {
        // A null settings result leaves the subscribed set empty, so only the injected selections
        // can check titles.
        val settings = notificationSettingsManager.forceFetch().await()
        val silentPushTitleIds = settings?.silentPushTitleIds.orEmpty()
        // A null flag value counts as mobile data not allowed.
        val mobileDataAllowed = notificationSettingsManager.autoDownloadPushMobileDataEnabled.value == true

        initTitles(initialTopicSelections, silentPushTitleIds, mobileDataAllowed)
        // Runs after initTitles, so collecting the flag starts only once the state is Loaded.
        subscribeToSettingsUpdates(this)
    }

    private suspend fun SimpleSyntax<AutomaticDownloadsState, Nothing>.initTitles(
        initialTopicSelections: Map<Int, Boolean>,
        subscribedTopics: Collection<Int>,
        mobileDataAllowed: Boolean,
    ) {
        // Holds only the injected selections that match a visible title, keyed by title id.
        val initialSelections = HashMap<Int, Boolean>(initialTopicSelections.size)
        // The mutable copy is passed to TitleUtils.sortTitles, and the order of that list becomes
        // the order of the screen list.
        val titles = TitleCache.getTitles().values.toMutableList()
            .also { TitleUtils.sortTitles(it) }
            .mapNotNull {
                // A null visibility flag hides the title, just as false does.
                if (it.isVisibleInAutomaticDownloads == true) {
                    // An injected value wins over the server. For example, with {5 to false} and
                    // server ids [5, 7], title 5 is unchecked and recorded in initialSelections,
                    // while title 7 is checked because it is in subscribedTopics.
                    val isChecked = initialTopicSelections[it.id]?.also { checkState ->
                        initialSelections[it.id] = checkState
                    } ?: subscribedTopics.contains(it.id)

                    return@mapNotNull AutomaticDownloadTitle(
                        id = it.id,
                        name = it.name ?: "",
                        subscribed = isChecked
                    )
                }
                return@mapNotNull null
            }

        reduce {
            AutomaticDownloadsState.Loaded(mobileDataAllowed, titles, initialSelections)
        }
    }

    private suspend fun subscribeToSettingsUpdates(
        orbitSyntax: SimpleSyntax<AutomaticDownloadsState, Nothing>
    ) {
        notificationSettingsManager.autoDownloadPushMobileDataEnabled.collect(
            DefaultAutomaticDownloadsActionProcessorSubscribeToSettingsUpdatesClosure2(orbitSyntax)
        )
    }

    /**
     * The when is exhaustive over the four action types, and each type is handled by its own
     * process extension.
     */
    override fun process(action: AutomaticDownloadsAction) {
        when (action) {
            is AutomaticDownloadsAction.CheckTitle -> action.process()
            is AutomaticDownloadsAction.Save -> action.process()
            is AutomaticDownloadsAction.CheckSilentPushMobileData -> action.process()
            is AutomaticDownloadsAction.Disable -> action.process()
        }
    }

    private fun AutomaticDownloadsAction.CheckTitle.process() {
        intent(transformer = DefaultAutomaticDownloadsActionProcessorProcessClosure(this))
    }

    private fun AutomaticDownloadsAction.Save.process() {
        val currentState = container.stateFlow.value
        // While the state is still Loading, a save is dropped rather than queued.
        if (currentState !is AutomaticDownloadsState.Loaded) return
        // The ids come from the checked flags in titles, not from userTitlesSubscriptions, so
        // titles checked only through server subscriptions are sent too.
        val subscribedTitles: HashSet<Int> = currentState.titles
            .filter { it.subscribed }
            .map { it.id }
            .toHashSet()

        notificationSettingsManager.subscribeAutoDownloadPush(subscribedTitles)
    }

    private fun AutomaticDownloadsAction.CheckSilentPushMobileData.process() {
        intent {
            runOn(
                AutomaticDownloadsState.Loaded::class,
                { notificationSettingsManager.autoDownloadPushMobileDataEnabled.value != this@process.checked },
                DefaultAutomaticDownloadsActionProcessorProcessClosure2x2(
                    this@DefaultAutomaticDownloadsActionProcessor,
                    this@process
                )
            )
        }
    }

    private fun AutomaticDownloadsAction.Disable.process() {
        intent {
            // The block runs only while the state is Loaded, and it is a no-op during Loading.
            runOn(
                AutomaticDownloadsState.Loaded::class,
                block = DefaultAutomaticDownloadsActionProcessorProcessClosure3x1(this@DefaultAutomaticDownloadsActionProcessor)
            )
        }
    }
}
