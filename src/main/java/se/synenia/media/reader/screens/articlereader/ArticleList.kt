/*
 * Slide-in panel that lists articles and moves horizontally: its container sits at translationX
 * -width when hidden and 0 when shown, while a touch guard behind it fades with how far it is
 * open. Every movement, animated or immediate, goes through setArticleListTranslation, which also
 * sets visibility. Views are bound in onFinishInflate, so the public methods must only be called
 * after inflation. listState feeds the adapter and scrolls a new selection toward the middle, and
 * setColorsForReaderSettings restyles the rows and the panel.
 */
package se.synenia.media.reader.screens.articlereader

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import se.synenia.media.reader.activity.ArticleListAdapter
import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.ViewArticleListBinding
import se.synenia.media.reader.model.DisplayMode
import se.synenia.media.reader.model.ReaderSettingsValues
import se.synenia.media.reader.utils.AnimatedValue
import unnamed.TypefaceLoader

class ArticleList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val articlesListAdapter = ArticleListAdapter(context)

    lateinit var binding: ViewArticleListBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The two-argument inflate attaches the bound views directly to this layout.
        binding = ViewArticleListBinding.inflate(LayoutInflater.from(context), this)

        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = articlesListAdapter
        binding.articleListCloseButton.setOnClickListener { animateClosingListWithTheDelay() }
        binding.articleListTouchGuard.setOnClickListener { animateClosingListWithTheDelay() }
        // no action on heading click
        binding.articleListHeading.setOnClickListener { }
        binding.articleListContainer.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {

            private var prevWidth = 0

            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val width = right - left

                // prevWidth starts at 0, so the first measured width, and any later width change,
                // snaps the panel fully closed at the new width with end set, which hides it.
                if(width != prevWidth) {
                    setArticleListTranslation(-width.toFloat(), true)
                    prevWidth = width
                }
            }
        })

        val typeface = TypefaceLoader.load(context)
        binding.articleListHeader.setText(R.string.article_list_header)
        binding.articleListHeader.typeface = typeface
    }

    /**
     * Per-frame updates pass end=false, so the panel can only be made visible mid-animation. The
     * final value passes true, so hiding only happens when it settles.
     */
    private val articleListAnimator = object : AnimatedValue() {

        override fun onValueUpdated(value: Float) {
            setArticleListTranslation(value, false)
        }

        override fun onEnd(value: Float) {
            setArticleListTranslation(value, true)
        }

    }

    fun setArticleListTranslation(x: Float, end: Boolean) {
        binding.articleListContainer.translationX = x

        val fullWidth = binding.articleListContainer.width
        // Maps translation to openness: with width 400, x=0 gives 1, x=-200 gives 0.5 and x=-400
        // gives 0.
        val alpha = 1 - (x/-fullWidth)

        if (end) {
            // Below half open the settled panel and guard are hidden; at or above half they keep
            // their current visibility.
            if (alpha < 0.5f) {
                binding.articleListTouchGuard.visibility = View.GONE
                binding.articleListContainer.visibility = View.GONE
            }
        } else {
            if (alpha > 0 && binding.articleListTouchGuard.visibility != View.VISIBLE) {
                binding.articleListTouchGuard.visibility = View.VISIBLE
                binding.articleListContainer.visibility = View.VISIBLE
            }
        }

        binding.articleListTouchGuard.alpha = alpha
    }

    private fun animateClosingListWithTheDelay() {
        val currentOffset = binding.articleListContainer.translationX
        val listWidth = binding.articleListContainer.width

        articleListAnimator
            .from(currentOffset.toDouble())
            .to(currentOffset.toDouble(), 0.3) // hold the current position briefly before sliding out
            .to(-listWidth.toDouble(), 0.3)
            .animate()
    }

    fun displayList() {
        articleListAnimator
            .from(binding.articleListContainer.translationX.toDouble())
            .to(0.0, 0.3)
            .animate()
    }

    fun hideArticleList() {
        val currentOffset = binding.articleListContainer.translationX
        val listWidth = binding.articleListContainer.width

        articleListAnimator
            .from(currentOffset.toDouble())
            .to(-listWidth.toDouble(), 0.2)
            .animate()
    }

    fun isOpen(): Boolean {
        // Equivalent to translationX >= -width/2: with width 400, -150 counts as open and -250 as
        // closed, the same halfway line used when an animation ends.
        return binding.articleListContainer.translationX + binding.articleListContainer.width >= binding.articleListContainer.width * 0.5f
    }

    fun listState(articleListState: ArticleReaderViewModel.ArticleListState) {
        articlesListAdapter.setItems(articleListState.items, notifyDataSetChanged = true)

        val newIndex = articleListState.newSelectedIndex

        // Selection is only changed when both indices are valid, and scrolling only happens when
        // the selection actually moved.
        if (articleListState.previouslySelectedIndex > -1 && newIndex > -1) {
            articlesListAdapter.setSelectedItemIndex(newIndex, articleListState.previouslySelectedIndex)

            if (articleListState.previouslySelectedIndex != newIndex)
                makeItemAtPositionVisibleInTheMiddleOfTheRV(newIndex)
        }
    }

    private fun makeItemAtPositionVisibleInTheMiddleOfTheRV(newSelectionIndex: Int) {
        val lm = binding.list.layoutManager
        if (lm is LinearLayoutManager) {
            // Example: last visible 11 and first completely visible 3 give 8, so selecting 20
            // scrolls item 16 to the top, leaving 20 about four rows down.
            val visibleElementsCount =
                lm.findLastVisibleItemPosition() - lm.findFirstCompletelyVisibleItemPosition()
            lm.scrollToPositionWithOffset(
                newSelectionIndex - visibleElementsCount / 2,
                0
            )
        }
    }

    /**
     * Reader settings affect every row, so the whole adapter is refreshed. The heading bar, header
     * text, close icon and container background are then recoloured from the display mode.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setColorsForReaderSettings(values: ReaderSettingsValues) {
        val displayMode = values.displayMode

        articlesListAdapter.run {
            setRenderSettingsValues(values)
            notifyDataSetChanged()
        }

        binding.articleListHeading.setBackgroundColor(displayMode.getColor(DisplayMode.ColorType.barBackgroundColor, context))

        val color = displayMode.getColor(DisplayMode.ColorType.foregroundColor, context)
        binding.articleListHeader.setTextColor(color)
        binding.articleListCloseButton.setColorFilter(color)

        binding.articleListContainer.setBackgroundColor(displayMode.getColor(DisplayMode.ColorType.backgroundColor, context))
    }

}
