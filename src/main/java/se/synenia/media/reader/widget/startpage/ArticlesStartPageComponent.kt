/*
 * Builds a horizontally scrolling, two-row grid of article cards for the start page, with every
 * color taken from the params. create inflates the layout and gets a view model keyed by
 * componentId. It wires the queue-all button and the adapter's click callbacks to that view model,
 * calls init, and then observes the view model's UI state. A Success state shows the component and
 * pushes the article items into the adapter, while Error hides the whole component. When the
 * layout gives no header text, the header is built from a template filled with cached title names,
 * and the base-class lifecycle hooks do nothing here.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.ArticlesStartPageComponentItemDecoration
import se.synenia.media.reader.R
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.databinding.StartPageComponentArticlesBinding
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.utils.parsedArticleBackgroundColor
import se.synenia.media.reader.utils.parsedArticleExcerptTextColor
import se.synenia.media.reader.utils.parsedArticleHeadingTextColor
import se.synenia.media.reader.utils.parsedArticleImageBackgroundColor
import se.synenia.media.reader.utils.parsedArticleLabelTextColor
import se.synenia.media.reader.utils.parsedBackgroundColor
import se.synenia.media.reader.utils.parsedDescriptionTextColor
import se.synenia.media.reader.utils.parsedHeaderTextColor
import se.synenia.media.reader.utils.parsedPlayAllButtonTextColor
import se.synenia.media.reader.utils.parsedPlayIconColor
import se.synenia.media.reader.utils.parsedQueueIconColor
import se.synenia.prenly.domain.model.startpage.ArticlesParams

class ArticlesStartPageComponent(
    private val componentId: Int,
    private val params: ArticlesParams,
) : StartPageProgressComponent() {

    override fun create(
        context: Context,
        parent: ViewGroup,
        startPageView: StartPageView,
        savedInstanceState: Bundle?,
        keyPrefix: String?
    ): View {
        // The context serves both as the ViewModelStoreOwner for the provider and as the
        // LifecycleOwner for observing, so it must be both, or creation fails at once.
        if (context !is ViewModelStoreOwner || context !is LifecycleOwner) {
            throw IllegalStateException("ArticleStartPageComponent must be used within context of LifecycleOwner")
        }

        val viewModelProvider = ViewModelProvider(context)
        // Keying by componentId gives each article component its own view model within the same
        // owner. Asking again with the same id returns the stored instance instead of a new one.
        val viewModel =
            viewModelProvider[componentId.toString(), ArticlesStartPageComponentViewModel::class.java]

        val binding = StartPageComponentArticlesBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.root.setBackgroundColor(params.parsedBackgroundColor())
        binding.header.setTextColor(params.parsedHeaderTextColor(context))
        setHeaderText(binding)

        // A null or empty description removes the view from the layout instead of leaving a blank
        // gap.
        if (params.description.isNullOrEmpty()) {
            binding.description.isGone = true
        } else {
            binding.description.isVisible = true
            binding.description.setTextColor(params.parsedDescriptionTextColor(context))
            binding.description.text = params.description
        }

        increaseQueueAllButtonTouchableArea(context, binding)
        binding.queueAllButton.apply {
            setTextColor(params.parsedPlayAllButtonTextColor(context))
            setOnClickListener { viewModel.queueAllArticles() }
        }
        // With a span count of 2 and horizontal orientation, the spans are rows. Items fill a
        // column top to bottom before the grid moves right.
        binding.articlesList.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        // showAudioPlayAndQueue is nullable, so only an explicit true enables the per-item play
        // and queue buttons.
        val adapter = ArticlesStartPageComponentAdapter(
            styleParams = ArticlesStartPageComponentAdapter.ItemStyleParameters(
                backgroundColor = params.parsedArticleBackgroundColor(),
                imageBackgroundColor = params.parsedArticleImageBackgroundColor(),
                labelTextColor = params.parsedArticleLabelTextColor(context),
                headingTextColor = params.parsedArticleHeadingTextColor(context),
                excerptTextColor = params.parsedArticleExcerptTextColor(context),
                playButtonColor = params.parsedPlayIconColor(context),
                queueButtonColor = params.parsedQueueIconColor(context),
                showAudioPlayAndQueue = params.showAudioPlayAndQueue == true
            ),
            playArticleClicked = viewModel::playArticleClicked,
            openArticleClickHandler = viewModel::openArticleClicked,
            queueArticleClickHandler = viewModel::queueArticleClicked)
        binding.articlesList.adapter = adapter
        binding.articlesList.addItemDecoration(ArticlesStartPageComponentItemDecoration(
            context.resources.getDimensionPixelOffset(R.dimen.start_page_component_articles_grid_spacing)
        ))
        binding.articlesList.itemAnimator = PreviewItemAnimator()

        // init receives the same componentId that was used as the provider key.
        viewModel.init(componentId)

        // Updates are delivered according to the context's lifecycle.
        viewModel.uiState().observe(context) { state ->
            when (state) {
                is ArticlesStartPageComponentUiState.Success -> {
                    binding.root.isVisible = true
                    // While all articles are being queued, the loading view replaces the button;
                    // see playAllButtonVisibility.
                    binding.queueAllButton.visibility = playAllButtonVisibility(state)
                    binding.audioLoadingView.visibility =
                        if (state.isCurrentlyQueueingAllArticles) View.VISIBLE else View.GONE
                    // Only the map's values reach the adapter, in the map's iteration order. The
                    // Long keys are not passed on.
                    adapter.submitList(state.articleItemData.values.toList())
                }
                ArticlesStartPageComponentUiState.Error -> {
                    // On error the entire component, header included, is hidden rather than
                    // showing a message.
                    binding.root.isGone = true
                }
            }
        }

        return binding.root
    }

    override fun shouldAddToScrollView(): Boolean = false

    override fun setupContent() {
        // N/A
    }

    override fun invalidate() {
        // N/A
    }

    override fun hidePlaceholder() {
        // N/A
    }

    override fun onDestroyView() {
        // N/A
    }

    override fun onSaveInstanceState(outState: Bundle, keyPrefix: String) {
        // N/A
    }

    override fun onDestroyEntry() {
        // N/A
    }

    /**
     * Grows the queue-all button's touch target by the top-padding dimension on every side, using
     * a TouchDelegate set on the root. The work is posted so it runs after layout, when getHitRect
     * returns the button's real bounds. For example, a hit rect of (200,10)-(300,50) with 16px
     * padding becomes (184,-6)-(316,66). Setting the delegate replaces any delegate already on the
     * root.
     */
    private fun increaseQueueAllButtonTouchableArea(context: Context, binding: StartPageComponentArticlesBinding) {
        val parentView = binding.root
        parentView.post {
            val touchPadding =
                context.resources.getDimensionPixelOffset(R.dimen.start_page_component_articles_padding_top)
            val button = binding.queueAllButton
            val hitRect = Rect()
            button.getHitRect(hitRect)

            hitRect.top -= touchPadding
            hitRect.left -= touchPadding
            hitRect.bottom += touchPadding
            hitRect.right += touchPadding

            parentView.touchDelegate = TouchDelegate(hitRect, button)
        }
    }

    /**
     * The button is GONE unless showAudioPlayAll is explicitly true. While queueing it is
     * INVISIBLE, which keeps its space in the layout while the loading view shows.
     */
    private fun playAllButtonVisibility(success: ArticlesStartPageComponentUiState.Success) =
        if (params.showAudioPlayAll == true) {
            if (success.isCurrentlyQueueingAllArticles) View.INVISIBLE else View.VISIBLE
        } else {
            View.GONE
        }

    private fun setHeaderText(binding: StartPageComponentArticlesBinding) {
        val headerText = binding.header.text
        // Only a header left empty by the inflated layout is filled in. params.header is expanded
        // by CustomStringBuilder, which gets a "title" fetcher.
        if (headerText.isNullOrEmpty()) {
            val headerView = binding.header
            CustomStringBuilder()
                .addFetcher("title") { callback ->
                    // Join all title names for the custom parameter
                    val titleNames = StringBuilder()
                    val separator = ", "
                    var currentSeparator = ""
                    // Title ids are strings converted with toInt, so each id must be numeric.
                    params.titles.onEach {
                        // Returning from addFetcher when any title is missing skips onFetched
                        // entirely, so a partial list of names is never delivered.
                        val title = TitleCache.getTitle(it.toInt())
                            // If a title is not available yet, do nothing
                            ?: return@addFetcher
                        titleNames
                            .append(currentSeparator)
                            .append(title.name)

                        // The separator is switched on only after the first name, so names join as
                        // "A, B, C" with no leading comma.
                        if (currentSeparator == "") currentSeparator = separator
                    }

                    callback.onFetched(titleNames.toString())
                }
                .make(params.header, false) { text -> headerView.text = text }
        }
    }
}
