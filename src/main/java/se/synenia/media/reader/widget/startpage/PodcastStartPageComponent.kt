/*
 * Builds a start-page section that shows podcast episodes in a horizontal two-row grid, styled
 * from the component's params, and connects it to an injected view model. create inflates the
 * layout, sends Initialize, then starts a main-thread coroutine scope that feeds state episodes
 * into the adapter and turns side effects into navigation, login, snackbars or the podcast
 * browser. Taps on episodes, play, queue and the podcasts button go back to the view model as
 * actions. The context and binding kept from create serve later side effects, and onDestroyView
 * cancels the scope and releases the view model.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.synenia.media.reader.ArticlesStartPageComponentItemDecoration
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.base.R
import se.synenia.media.reader.base.generic.extension.nullIfEmpty
import se.synenia.media.reader.databinding.StartPageComponentPodcastBinding
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.event.OrientationChangedEvent
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsActivity
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeActivity
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.parsedBackgroundColor
import se.synenia.media.reader.utils.parsedDescriptionTextColor
import se.synenia.media.reader.utils.parsedHeaderTextColor
import se.synenia.media.reader.utils.parsedPlayIconColor
import se.synenia.media.reader.utils.parsedPodcastEpisodeBackgroundColor
import se.synenia.media.reader.utils.parsedPodcastImageBackgroundColor
import se.synenia.media.reader.utils.parsedPodcastsLinkTextColor
import se.synenia.media.reader.utils.parsedQueueIconColor
import se.synenia.media.reader.utils.parsedTextLabelColor
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams

class PodcastStartPageComponent(
    private val componentId: Int,
    private val params: PodcastStartPageComponentParams,
) : StartPageProgressComponent(), KoinComponent {

    /**
     * Resolved lazily through Koin, so the first access, the Initialize call in create, is where
     * the instance is obtained.
     */
    val viewModel: PodcastStartPageViewModel by inject()

    private var viewBinding: StartPageComponentPodcastBinding? = null
    private var job: Job? = null
    /**
     * Set in create and read by the side-effect handlers; while it is null those handlers do
     * nothing.
     */
    private var context: Context? = null

    /**
     * Owns both flow collectors; replaced on each create and cancelled in onDestroyView.
     */
    private var coroutineScope: CoroutineScope? = null

    override fun create(
        context: Context?,
        parent: ViewGroup?,
        startPageView: StartPageView?,
        savedInstanceState: Bundle?,
        keyPrefix: String?
    ): View {
        // Throws IllegalArgumentException for a null context or one lacking either interface, and
        // the smart cast lets the rest of create use context as non-null.
        require(context is ViewModelStoreOwner && context is LifecycleOwner) {
            "Context must implement ViewModelStoreOwner and LifecycleOwner"
        }

        viewModel.onAction(PodcastComponentAction.Initialize(params, componentId))

        val binding =
            StartPageComponentPodcastBinding.inflate(LayoutInflater.from(context), parent, false)
        viewBinding = binding
        this.context = context

        binding.root.setBackgroundColor(params.parsedBackgroundColor())
        binding.header.setTextColor(params.parsedHeaderTextColor(context))

        binding.header.text = params.header

        // A null or empty description hides the view with GONE, so it takes no layout space.
        if (params.description.isNullOrEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = params.description
        }
        // Falls back to the all_podcasts string when the configured link text is empty.
        binding.openPodcastsButton.text =
            params.podcastsLinkText.nullIfEmpty()
                ?: context.getString(R.string.all_podcasts)

        binding.openPodcastsButton.setTextColor(params.parsedPodcastsLinkTextColor(context))
        binding.openPodcastsButton.setOnClickListener { openPodcasts(it) }

        // Span count 2 with HORIZONTAL orientation fills columns of two rows, then scrolls
        // sideways; five episodes make three columns, the last holding one item.
        binding.articlesList.layoutManager =
            GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        // The three function references let the adapter report user taps, which are forwarded to
        // the view model as actions.
        val adapter = PodcastStartPageComponentAdapter(
            PodcastStartPageComponentAdapter.ItemStyleParameters(
                params.parsedPodcastEpisodeBackgroundColor(),
                params.parsedPodcastImageBackgroundColor(),
                params.parsedTextLabelColor(context),
                params.parsedHeaderTextColor(context),
                params.parsedDescriptionTextColor(context),
                params.parsedPlayIconColor(context),
                params.parsedQueueIconColor(context),
                true
            ),
            ::togglePlayback,
            ::openEpisode,
            ::toggleQueue
        )
        binding.articlesList.adapter = adapter
        binding.articlesList.addItemDecoration(
            ArticlesStartPageComponentItemDecoration(
                context.resources.getDimensionPixelOffset(se.synenia.media.reader.R.dimen.start_page_component_articles_grid_spacing)
            )
        )
        binding.articlesList.itemAnimator = PreviewItemAnimator()

        // A second create would otherwise leave the earlier collectors running and feeding the
        // previous adapter.
        coroutineScope?.cancel()
        // With a SupervisorJob, a failure in one child collector does not cancel the other.
        coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        job = coroutineScope?.launch {
            // Each collect suspends for as long as the flow runs, so the two flows need separate
            // child coroutines; run in sequence, the second would never start.
            launch {
                viewModel.container.stateFlow.collect { state ->
                    adapter.submitList(state.episodes)
                }
            }

            launch {
                viewModel.container.sideEffectFlow.collect { sideEffect ->
                    when (sideEffect) {
                        is PodcastComponentSideEffect.OpenEpisodeScreen -> openPodcastEpisodeDestination(
                            sideEffect.episode
                        )

                        PodcastComponentSideEffect.Authenticate -> authenticate()
                        is PodcastComponentSideEffect.ShowError -> showError(sideEffect.textRes)
                        PodcastComponentSideEffect.OpenPodcastBrowser -> openPodcastBrowser()
                    }
                }
            }
        }
        return binding.root
    }

    /**
     * Login runs only when the host is an AuthorizationHostActivity; in any other host the side
     * effect is dropped.
     */
    private fun authenticate() {
        context?.apply {
            if (this is AuthorizationHostActivity) {
                AuthorityFactory.getAuthority().login()
            }
        }
    }

    /**
     * A host that is not a StartPageActivity makes this a no-op.
     */
    private fun openPodcastBrowser() {
        context?.apply {
            (this as? StartPageActivity)?.openPodcastBrowser()
        }
    }

    /**
     * The button does not navigate itself; the view model decides and may answer with an
     * OpenPodcastBrowser side effect.
     */
    private fun openPodcasts(view: View) {
        viewModel.onAction(PodcastComponentAction.OpenPodcasts)
    }

    private fun openEpisode(episode: PodcastEpisodeItem) {
        viewModel.onAction(PodcastComponentAction.OpenEpisode(episode))
    }

    /**
     * Posting to the root view defers the launch to a later turn of the UI loop; with no binding
     * or context nothing opens.
     */
    private fun openPodcastEpisodeDestination(episode: PodcastEpisodeItem) {
        context?.let { context -> viewBinding?.root?.post { openEpisodeIn(context, episode) } }
    }

    // Opens the podcast details screen with the episode screen stacked on top of it.
    private fun openEpisodeIn(context: Context, episode: PodcastEpisodeItem) {
        // Fields the episode does not carry are passed as empty strings or false, and a null cover
        // URL becomes an empty string.
        val args = PodcastDetailsArgs(
            episode.podcastSlug,
            episode.podcastTitle,
            "",
            "",
            episode.podcastCoverImageUrl ?: "",
            false
        )
        // startActivities puts the details screen under the episode screen, so pressing back from
        // the episode lands on that podcast's details.
        context.startActivities(
            arrayOf(
                PodcastDetailsActivity.podcastDetailsIntent(
                    context,
                    args
                ),
                PodcastEpisodeActivity.podcastEpisodeIntent(
                    context,
                    episode.podcastSlug,
                    episode.podcastTitle,
                    episode.artUri,
                    episode.slug,
                    episode.episode
                )
            ))
    }

    /**
     * The resource id is resolved against the stored context before the text reaches the snackbar
     * helper.
     */
    private fun showError(@StringRes textRes: Int) {
        context?.let { context ->
            SnackBarHelper.showSnackBar(context.getString(textRes))
        }
    }

    /**
     * isPlaying is the state the adapter requests: true sends PlayEpisode, false sends
     * PauseEpisode.
     */
    private fun togglePlayback(episode: PodcastEpisodeItem, isPlaying: Boolean) {
        if (isPlaying) {
            viewModel.onAction(PodcastComponentAction.PlayEpisode(episode))
        } else {
            viewModel.onAction(PodcastComponentAction.PauseEpisode(episode))
        }
    }

    /**
     * inQueue is the requested queue state: true adds the episode to the queue, false removes it.
     */
    private fun toggleQueue(episode: PodcastEpisodeItem, inQueue: Boolean) {
        if (inQueue) {
            viewModel.onAction(PodcastComponentAction.QueueEpisode(episode))
        } else {
            viewModel.onAction(PodcastComponentAction.RemoveQueuedEpisode(episode))
        }
    }

    override fun invalidate() {

    }

    override fun hidePlaceholder() {

    }

    override fun shouldAddToScrollView(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle, keyPrefix: String) {

    }

    override fun setupContent() {

    }

    /**
     * Cancelling the scope stops both collectors; viewBinding and context are left as they are.
     */
    override fun onDestroyView() {
        coroutineScope?.cancel()
        coroutineScope = null
        viewModel.release()
        job = null
    }

    override fun onDestroyEntry() {

    }

    fun onEventMainThread(orientationChangedEvent: OrientationChangedEvent?) {

    }

    companion object {
        private const val TAG = "PodcastStartPageComponent"
    }
}
