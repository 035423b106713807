/*
 * Displays a reader's article list in a RecyclerView with two kinds of row, section summaries and
 * articles, chosen by the sealed ArticleListItem subtype at each position. getItemViewType maps
 * that subtype to a ViewType constant, onCreateViewHolder inflates the matching binding and
 * holder, and onBindViewHolder casts the holder back by the same subtype, so these three must stay
 * in step. The bold and regular typefaces are loaded once and handed to every holder. The current
 * ReaderSettingsValues, when present, colours each row as it is bound. Selection is not tracked
 * here: rows show the isSelected flag carried by the items.
 */
package se.synenia.media.reader.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.ItemReaderArticleListArticleBinding
import se.synenia.media.reader.databinding.ItemReaderArticleListSummaryBinding
import se.synenia.media.reader.model.DisplayMode
import se.synenia.media.reader.model.ReaderSettingsValues
import se.synenia.media.reader.talkbackmanager.applyButtonRole

import unnamed.FontStyle
import unnamed.TypefaceLoader

class ArticleListAdapter(
    context: Context,
) : RecyclerView.Adapter<ArticleListAdapter.ItemViewHolder>() {

    private val boldFont: Typeface
    private val regularFont: Typeface

    /**
     * Loads both typefaces once per adapter so every holder reuses them instead of loading fonts
     * on each bind.
     */
    init {
        boldFont = TypefaceLoader.loadTypeface(context, FontStyle.BOLD)
        regularFont = TypefaceLoader.loadTypeface(context)
    }

    private var listItems: List<ArticleListItem> = ArrayList()
    private var readerSettingsValues: ReaderSettingsValues? = null

    /**
     * Swaps in the new list by reference. With notifyDataSetChanged false the RecyclerView is not
     * told, so the caller must notify some other way, for example through setSelectedItemIndex.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(listItems: List<ArticleListItem>, notifyDataSetChanged: Boolean) {
        this.listItems = listItems
        if (notifyDataSetChanged) {
            notifyDataSetChanged()
        }
    }

    /**
     * Stores the settings without notifying, so rows already on screen keep their old colours
     * until they are bound again. With null, colours are left untouched at the next bind.
     */
    fun setRenderSettingsValues(values: ReaderSettingsValues?) {
        this.readerSettingsValues = values
    }

    override fun getItemViewType(position: Int): Int {
        return when (listItems[position]) {
            is ArticleListItem.ArticleListItemArticle -> ViewType.ARTICLE
            is ArticleListItem.ArticleListItemSummary -> ViewType.SUMMARY
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Only asks for both rows to be rebound. Each rebind reads isSelected from the current items,
     * so the list passed to setItems must already mark the new selection.
     */
    fun setSelectedItemIndex(currentItem: Int, previouslySelectedIndex: Int) {
        notifyItemChanged(previouslySelectedIndex)
        notifyItemChanged(currentItem)
    }

    /**
     * Row-type ids returned by getItemViewType and switched on in onCreateViewHolder, where any
     * other value throws.
     */
    object ViewType {
        const val ARTICLE = 1
        const val SUMMARY = 2
    }

    sealed class ItemViewHolder(
        open val itemBinding: ViewBinding,
        var boldFont: Typeface,
        var regularFont: Typeface,
    ) :
        RecyclerView.ViewHolder(itemBinding.root) {

        class SummaryViewHolder(
            override val itemBinding: ItemReaderArticleListSummaryBinding,
            boldFont: Typeface,
            regularFont: Typeface,
        ) : ItemViewHolder(itemBinding, boldFont, regularFont) {

            fun bind(summary: ArticleListItem.ArticleListItemSummary, readerSettingsValues: ReaderSettingsValues?) {
                itemBinding.summaryText.text = summary.label
                itemBinding.summaryText.typeface = regularFont

                // Without settings the text colour is not touched, so a recycled row keeps
                // whatever colour its layout or last bind gave it.
                readerSettingsValues?.let {
                    itemBinding.summaryText.setTextColor(
                        it.displayMode.getColor(
                            DisplayMode.ColorType.articleListItemSectionTextColor,
                            itemBinding.root.context
                        )
                    )
                }
            }
        }

        class ArticleViewHolder(
            override val itemBinding: ItemReaderArticleListArticleBinding,
            boldFont: Typeface,
            regularFont: Typeface,
        ) : ItemViewHolder(itemBinding, boldFont, regularFont) {

            fun bind(articleArticle: ArticleListItem.ArticleListItemArticle, readerSettingsValues: ReaderSettingsValues?) {
                itemBinding.articleTitle.text = articleArticle.label
                itemBinding.sectionAndPage.text = articleArticle.sectionAndPage

                itemBinding.run {
                    val isSelected = articleArticle.isSelected
                    // Only the selected article's title is bold. The section-and-page line always
                    // uses the regular font.
                    articleTitle.setTypeface(if (isSelected) boldFont else regularFont)
                    sectionAndPage.setTypeface(regularFont)

                    adjustItemColorsToReadingOptions(readerSettingsValues, isSelected)

                    // The spoken label joins title and section. For example, title News and
                    // sectionAndPage A 4 give "News, A 4". Selected rows wrap it in the
                    // accessibility_selected_x string.
                    val label = "${articleArticle.label}, ${articleArticle.sectionAndPage}"

                    if (isSelected) {
                        selectionIndicator.visibility = View.VISIBLE
                        root.contentDescription = root.context.getString(R.string.accessibility_selected_x, label)
                    } else {
                        selectionIndicator.visibility = View.GONE
                        root.contentDescription = label
                    }

                    // absoluteAdapterPosition is read when the click happens, not at bind time, so
                    // the reported position follows later moves of the row.
                    root.setOnClickListener {
                        articleArticle.onClickListener?.onItemClicked(
                            articleArticle.id,
                            absoluteAdapterPosition
                        )
                    }
                }
            }

            /**
             * Uses the foreground colour for the title and the bar background for a selected row,
             * and list-specific colours for section text, divider and indicator. Unselected rows
             * get a transparent background.
             */
            private fun adjustItemColorsToReadingOptions(readerSettingsValues: ReaderSettingsValues?, isSelected: Boolean) {
                readerSettingsValues?.let {
                    val context: Context = itemBinding.root.context
                    val textColor: Int =
                        it.displayMode.getColor(DisplayMode.ColorType.foregroundColor, context)
                    val selectionColor = it.displayMode.getColor(DisplayMode.ColorType.barBackgroundColor, context)

                    (itemBinding as? ItemReaderArticleListArticleBinding)?.run {
                        root.setBackgroundColor(if(isSelected) selectionColor else Color.TRANSPARENT)
                        articleTitle.setTextColor(textColor)
                        sectionAndPage.setTextColor(it.displayMode.getColor(DisplayMode.ColorType.articleListItemSectionTextColor, context))
                        divider.setBackgroundColor(
                            it.displayMode.getColor(DisplayMode.ColorType.articleListItemSelectionDividerColor, context)
                        )
                        selectionIndicator.setBackgroundColor(
                            it.displayMode.getColor(DisplayMode.ColorType.articleListItemSelectionIndicatorColor, context)
                        )
                    }
                }
            }
        }
    }

    /**
     * The casts hold because onCreateViewHolder built the holder from the view type that
     * getItemViewType gave for this same item class.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (val item = listItems[position]) {
            is ArticleListItem.ArticleListItemArticle -> (holder as ItemViewHolder.ArticleViewHolder).bind(
                item,
                readerSettingsValues
            )

            is ArticleListItem.ArticleListItemSummary -> {
                (holder as ItemViewHolder.SummaryViewHolder).bind(item, readerSettingsValues)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ViewType.ARTICLE -> {
                val binding = ItemReaderArticleListArticleBinding.inflate(inflater, parent, false)
                // Only article rows get the button role for accessibility; summary rows stay plain
                // text.
                binding.root.applyButtonRole()
                ItemViewHolder.ArticleViewHolder(binding, boldFont, regularFont)
            }
            ViewType.SUMMARY -> {
                val binding = ItemReaderArticleListSummaryBinding.inflate(inflater, parent, false)
                ItemViewHolder.SummaryViewHolder(binding, boldFont, regularFont)
            }

            else -> throw IllegalStateException("Adapter does not support this type of view")
        }
    }
}
