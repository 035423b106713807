/*
 * Handles the title picker screen's actions inside an Orbit container. A title selection is run
 * only against the Loaded state. The observe action starts a long-running collection that keeps
 * the state current. That collection merges the title manager's preferred title options with the
 * current selection into display rows, then pairs each row list with the app context's
 * preferred-title value to build the Loaded state.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import org.koin.core.annotation.Single
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.repeatOnSubscription
import org.orbitmvi.orbit.syntax.simple.runOn

import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection

import unnamed.AppContext

@Single
public class DefaultUserTitlePickerScreenActionProcessor(
    context: Context,
    internal val titleManager: TitleManager,
    private val configurationRepository: AppContext
) : UserTitlePickerScreenActionProcessor {

    /**
     * Keeps the application context rather than the one passed in, so this Koin singleton holds no
     * shorter-lived context.
     */
    internal val context = context.applicationContext

    private suspend fun observeTitles(orbitSyntax: SimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>) =
        orbitSyntax.repeatOnSubscription {
            val userSelectedTitle = titleManager.observeUserTitle().asFlow()
            // Every emission re-reads the current selection from the title manager
            val selectedTitle = userSelectedTitle.map {
                (titleManager.getUserTitle() as? UserTitleSelection.SelectedTitle)?.titleId
            }.distinctUntilChanged()
            val titles = titleManager.observeUserPreferredTitleOptions().asFlow().distinctUntilChanged()
            val userPreferredTitle = configurationRepository.userPreferredTitle.asFlow().distinctUntilChanged()

            // combine waits until both the options and the selection have emitted, then rebuilds
            // the rows whenever either changes.
            titles.combine(selectedTitle) { titleOptions, titleId ->
                titleOptions.map {
                    // A row is marked selected only when a SelectedTitle id exists and matches:
                    // with selection 7, only the option with id 7 is true; with no selection,
                    // every row is false.
                    DisplayTitle(
                        it.id,
                        it.name,
                        it.logo,
                        titleId != null && it.id == titleId
                    )
                }
            }.flowOn(Dispatchers.Default).collectLatest { titleOptions ->
                userPreferredTitle.collect { preferredTitle ->
                    orbitSyntax.reduce {
                        // A new row list cancels this inner collection and subscribes to the
                        // preference again. An existing Loaded state is copied so its other fields
                        // survive; any other state is replaced outright.
                        when (val currentState = state) {
                            is UserTitlePickerScreenState.Loaded -> currentState.copy(mode = preferredTitle, titles = titleOptions)
                            else -> UserTitlePickerScreenState.Loaded(
                                mode = preferredTitle,
                                titles = titleOptions
                            )
                        }
                    }
                }
            }
        }

    private suspend fun process(
        orbitSyntax: SimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>,
        action: UserTitlePickerScreenAction.SelectTitle
    ) = orbitSyntax.runOn(
        UserTitlePickerScreenState.Loaded::class,
        block = DefaultUserTitlePickerScreenActionProcessorProcessClosure2(action, this)
    )

    public override suspend fun invoke(
        orbitSyntax: SimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>,
        action: UserTitlePickerScreenAction
    ): Unit = when (action) {
        is UserTitlePickerScreenAction.SelectTitle -> {
            process(orbitSyntax, action)
        }

        // ObserveTitles is matched by equality, not by type.
        ObserveTitles -> {
            observeTitles(orbitSyntax)
        }
    }
}
