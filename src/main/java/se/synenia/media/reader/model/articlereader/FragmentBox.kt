/*
 * Wraps a single child document fragment in a background-coloured container and passes itself off
 * as that child, copying its paragraph index, heading, vignette, byline and readable flags. The
 * Flag set tells whether the box opens or closes a column, and by default it does both. The flags
 * decide where vertical spacing and padding go. At a flagged edge, spacing is taken off the child
 * and put on the container's margin, and the container gets vertical padding there. getView builds
 * and caches the layout once. forEachMarginView and setParagraphSpacing rely on that cached
 * binding.
 */
package se.synenia.media.reader.model.articlereader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.databinding.DocumentFragmentBoxBinding
import se.synenia.media.reader.model.DisplayMode
import se.synenia.media.reader.model.ReaderSettingsValues

/**
 * Document fragment that places a child fragment inside a container.
 */
class FragmentBox(private val childFragment: DocumentFragment, private val flags: Set<Flag> = hashSetOf(Flag.FirstInColumn, Flag.LastInColumn)) :
    DocumentFragment(childFragment.getParagraphIndex()) {
    /**
     * Set once by the first getView and never cleared, so later calls reuse the same view tree.
     */
    private var viewBinding: DocumentFragmentBoxBinding? = null

    init {
        heading = childFragment.heading
        vignette = childFragment.isVignette
        byline = childFragment.byline
        readable = childFragment.isReadable
    }

    override fun forEachTextView(context: Context, callback: OnTextViewCallback) {
        // Delegates to the child fragment's text views
        childFragment.forEachTextView(context, callback)
    }

    override fun forEachMarginView(context: Context, callback: OnMarginViewCallback) {
        // Forces the layout to be built so there is always a root to report.
        if (viewBinding == null) {
            getView(context)
        }
        callback.onView(0, viewBinding!!.root)
    }

    /**
     * Example with FirstInColumn only, top 12 and bottom 8: the child gets (0, 8), and the
     * container's margins become top 12 and bottom 0.
     */
    override fun setParagraphSpacing(context: Context, topSpacing: Int, bottomSpacing: Int) {
        childFragment.setParagraphSpacing(
            context,
            if (flags.contains(Flag.FirstInColumn)) 0 else topSpacing,
            if (flags.contains(Flag.LastInColumn)) 0 else bottomSpacing
        )

        viewBinding?.also {
            if (it.container.layoutParams is ViewGroup.MarginLayoutParams) {
                it.container.layoutParams = (it.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(
                        leftMargin, if (flags.contains(Flag.FirstInColumn)) topSpacing else 0,
                        rightMargin, if (flags.contains(Flag.LastInColumn)) bottomSpacing else 0
                    )
                }
            }
        }
    }

    override fun applySettings(context: Context, values: ReaderSettingsValues) {
        super.applySettings(context, values)
        viewBinding?.apply {
            container.setBackgroundColor(values.displayMode.getColor(DisplayMode.ColorType.factBoxColor, context))
        }
    }

    override fun getView(context: Context): View {
        if (viewBinding == null) {
            val verticalPadding =
                context.resources.getDimensionPixelSize(R.dimen.article_document_fragment_box_vertical_padding)
            val horizontalPadding =
                context.resources.getDimensionPixelSize(R.dimen.article_document_fragment_box_horizontal_padding)
            val viewBinding = DocumentFragmentBoxBinding.inflate(LayoutInflater.from(context))
            // The child's own view becomes the only content added to the container.
            viewBinding.container.addView(childFragment.getView(context))

            // Vertical padding is only used on an edge that is flagged as a column start or end.
            // Horizontal padding is kept as inflated.
            viewBinding.container.setPadding(
                viewBinding.container.paddingLeft,
                if (flags.contains(Flag.FirstInColumn)) verticalPadding else 0,
                viewBinding.container.paddingRight,
                if (flags.contains(Flag.LastInColumn)) verticalPadding else 0,
            )

            // Each child text view takes the box's paragraph index and gets side margins equal to
            // the horizontal padding, while its vertical margins are kept.
            childFragment.forEachTextView(context) { _, _, _, readerTextView ->
                readerTextView.setParagraphIndex(paragraphIndex)
                if (readerTextView.layoutParams is ViewGroup.MarginLayoutParams) {
                    readerTextView.layoutParams = (readerTextView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            horizontalPadding,
                            topMargin,
                            horizontalPadding,
                            bottomMargin,
                        )
                    }
                }
            }
            // The field is only assigned after setup is complete. The local variable of the same
            // name shadows it until then.
            this.viewBinding = viewBinding
        }

        return this.viewBinding!!.root
    }

    override fun toString(): String {
        // Uses the application context, so no view or activity context is needed.
        return getConcatenatedText(SyneniaReaderApplication.context).toString()
    }

    enum class Flag {
        FirstInColumn,
        LastInColumn,
    }
}
