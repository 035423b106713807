/*
 * Keeps the instructions screen state in an Orbit container that starts as Loading and fills it
 * with lists of InstructionItem. One builder reads three parallel resource arrays, and the other
 * builds a fixed default list plus one item chosen from the archive configuration. Both builders
 * write their list through reduce: they turn Loading into Loaded, or replace the items of an
 * existing Loaded state. Actions go through process, which launches an Orbit intent on the
 * container.
 */
package se.synenia.media.reader.instructions.state

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import androidx.core.content.res.getStringOrThrow
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.container
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.R
import se.synenia.media.reader.instructions.InstructionsViewModel
import se.synenia.media.reader.instructions.entity.InstructionItem
import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.configuration.model.ArchiveConfiguration
import timber.log.Timber
import unnamed.AppContext

/**
 * Koin creates one instance per InstructionsViewModel scope, so the container lives as long as
 * that scope.
 */
@Scope(InstructionsViewModel::class)
@Scoped
class DefaultInstructionsActionProcessor(
    context: Context,
    @InjectedParam coroutineScope: CoroutineScope,
    configRepo: AppContext
) : InstructionsActionProcessor {
    /**
     * The container runs in the injected coroutineScope, and the onCreate closure is given this
     * processor along with the context and configRepo.
     */
    override val container: Container<InstructionsState, Nothing> = coroutineScope.container(
        initialState = InstructionsState.Loading,
        onCreate = DefaultInstructionsActionProcessorContainerClosure(context, this, configRepo)
    )

    internal suspend fun SimpleSyntax<InstructionsState, Nothing>.buildCustomItems(res: Resources) {
        val images = res.obtainTypedArray(R.array.onboarding_custom_images)
        val titles = res.obtainTypedArray(R.array.onboarding_custom_titles)
        val texts = res.obtainTypedArray(R.array.onboarding_custom_texts)
        try {
            // Only indexes present in all three arrays are used; with 4 images, 3 titles and 5
            // texts, 3 items are built and the extra entries are ignored.
            val count = minOf(images.length(), minOf(titles.length(), texts.length()))
            Timber.d("Building custom instruction items")
            val items = (0 until count).map { index ->
                coroutineContext.ensureActive()
                // getResourceId gives 0 when the entry is not a resource reference, such as a
                // literal string; only then is the literal text read.
                val titleRes = titles.getResourceId(index, 0)
                // Yields null instead of throwing when the entry cannot be read as a string.
                val titleText = if (titleRes == 0) res.getStringOrNull(
                    titles,
                    index
                ) else null
                val textRes = texts.getResourceId(index, 0)
                val textText = if (textRes == 0) res.getStringOrNull(
                    texts,
                    index
                ) else null
                InstructionItem(
                    titleResId = titleRes,
                    titleValue = titleText,
                    textResId = textRes,
                    textValue = textText,
                    imageResId = images.getResourceId(index, 0)
                )
            }
            // A first load sets the second Loaded value to false, while an existing Loaded state
            // keeps it and only its items are replaced.
            reduce {
                val s = state
                when (s) {
                    is InstructionsState.Loading -> InstructionsState.Loaded(items, false)
                    is InstructionsState.Loaded -> s.copy(items)
                }
            }
        } finally {
            // Recycling runs in finally, so the typed arrays are released even after cancellation
            // or an exception.
            images.recycle()
            titles.recycle()
            texts.recycle()
        }
    }

    /**
     * Suspends while configurationFlow is collected, and rebuilds the list and state for each
     * non-null configuration.
     */
    internal suspend fun SimpleSyntax<InstructionsState, Nothing>.buildDefaultItems(configRepo: AppContext) {
        val defaultItems = arrayListOf(
            InstructionItem.replicaNavigation,
            InstructionItem.replicaOverviewNavigation,
            InstructionItem.replicaArticleBox,
            InstructionItem.articleReaderSettings,
            InstructionItem.articleReaderList,
        )
        // Append the archive search or the publication download instruction depending on the archive configuration
        configRepo.configurationFlow
            .filterNotNull()
            .map { config -> config.searchEnabled }
            .map { searchAvailable ->
                defaultItems + if (searchAvailable) {
                    // With searchEnabled true, the list holds the five defaults plus
                    // archiveSearch, six items in all.
                    InstructionItem.archiveSearch
                } else {
                    InstructionItem.publicationDownload
                }
            }
            .collect { items ->
                reduce {
                    val s = state
                    // Only the first emission sets the flag, which is true when the app has not
                    // started before; later emissions keep the flag and replace the items.
                    when (s) {
                        is InstructionsState.Loading -> InstructionsState.Loaded(items, !Preferences.hasAppStartedBefore())
                        is InstructionsState.Loaded -> s.copy(items)
                    }
                }
            }
    }

    /**
     * The smart-cast action picks the more specific private overload, so this call dispatches
     * onward and does not recurse.
     */
    override fun process(action: InstructionsAction) = when (action) {
        is InstructionsAction.CloseWelcomeScreen -> process(action)
    }

    private fun process(action: InstructionsAction.CloseWelcomeScreen) {
        intent(transformer = DefaultInstructionsActionProcessorProcessClosure())
    }

    companion object {
        /**
         * runCatching turns any exception from getStringOrThrow into null.
         */
        private fun Resources.getStringOrNull(array: TypedArray, index: Int) =
            runCatching { array.getStringOrThrow(index) }.getOrNull()
    }
}
