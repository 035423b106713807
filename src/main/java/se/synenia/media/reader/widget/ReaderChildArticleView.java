/*
 * Shows a preview card for an article: its first media item, up to three document fragments
 * starting at the first text or paragraph fragment, and an estimated reading time. The label text
 * is looked up in the issue title's locale. Views come from a binding created in onFinishInflate,
 * so init and applySettings need an inflated view. applySettings colors the card and text from the
 * display mode and sets a top-to-bottom gradient from transparent to the background color. Tapping
 * the card asks the hosting ArticleReaderActivity to show the article.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.databinding.FragmentReaderChildarticleCardBinding;
import se.synenia.media.reader.drawable.BoxShadowDrawable;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.model.articlereader.FragmentParagraph;
import se.synenia.media.reader.model.articlereader.FragmentText;
import se.synenia.media.reader.utils.ArticleFonts;
import se.synenia.media.reader.utils.ArticleUtil;
import se.synenia.media.reader.utils.IssueTitleFinder;
import se.synenia.media.reader.utils.StringUtils;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Title;

import unnamed.CustomTypefaceSpan;
import unnamed.DebugLog;
import unnamed.SpanFactory;

public class ReaderChildArticleView extends FrameLayout {

    /**
     * Divides the word count into minutes; for example, 500 words give 2.0.
     */
    public static final int WORDS_PER_MINUTE = 250;

    /**
     * Null until onFinishInflate runs.
     */
    private FragmentReaderChildarticleCardBinding binding;
    /**
     * Kept for the click handler, which passes it to the activity.
     */
    private Article article;

    public ReaderChildArticleView(Context context) {
        this(context, null);
    }

    public ReaderChildArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderChildArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds the first FragmentText or FragmentParagraph, then takes up to numberOfParagraphs
     * consecutive fragments of any type from there. Example: [image, text, text, quote, text] with
     * 3 yields text, text, quote. An empty list yields an empty list.
     */
    private List<DocumentFragment> getDescriptiveFragments(List<DocumentFragment> thisArticlesFragmentsList,
            int numberOfParagraphs) {
        List<DocumentFragment> returnList = new ArrayList<>();

        int indexOfFirstTextFragment = 0;
        boolean foundTextFragment = false;
        for (DocumentFragment frag : thisArticlesFragmentsList) {
            if (frag instanceof FragmentText || frag instanceof FragmentParagraph) {
                foundTextFragment = true;
                break;
            }
            // Counts the fragments before the first match; when none match it ends equal to the
            // list size, which the check below resets to 0.
            indexOfFirstTextFragment++;
        }
        // Without any text fragment, start from the beginning
        if (!foundTextFragment) {
            indexOfFirstTextFragment = 0;
        }
        for (int i = 0; i < numberOfParagraphs; i++) {
            int currentIndex = indexOfFirstTextFragment + i;
            // Stops early when the list has fewer fragments than requested.
            if (currentIndex >= thisArticlesFragmentsList.size()) {
                break;
            }
            returnList.add(thisArticlesFragmentsList.get(currentIndex));
        }
        return returnList;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        binding = FragmentReaderChildarticleCardBinding.bind(this);
    }

    public void applySettings(ReaderSettingsValues readerSettingsValues) {
        // Skips styling in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        int gradientEndCol = readerSettingsValues.displayMode.getColor(DisplayMode.ColorType.backgroundColor,
                getContext());
        // Color int 0 is fully transparent, so the gradient fades from clear to the background
        // color.
        int gradientBeginCol = 0;
        binding.layout_2.setBackground(new BoxShadowDrawable(gradientEndCol, Color.BLACK, 0, ViewUtils.dpToPx(4)));

        int textAndIconCol = readerSettingsValues.displayMode.getColor(DisplayMode.ColorType.foregroundColor,
                getContext());
        binding.textView.setTextColor(textAndIconCol);
        binding.textView.setTypeface(readerSettingsValues.typeface, Typeface.NORMAL);
        binding.readingTimeLabel.setTextColor(textAndIconCol);
        binding.readingTimeLabel.setTypeface(readerSettingsValues.typeface, Typeface.NORMAL);

        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradient.setColors(new int[] { gradientBeginCol, gradientEndCol });
        binding.gradientView.setBackground(gradient);
    }

    public void init(IssueIdentifier issueIdentifier, Issue issue, Article article) {

        // Stored before the null check, so a null article clears the click target while the views
        // keep their earlier content.
        this.article = article;

        // null object check
        if (article == null) {
            return;
        }

        // Any exception is logged without detail and ends init, skipping the remaining steps,
        // including the click listener.
        try {

            if (!article.hasMedia()) {
                binding.imageView.setVisibility(GONE);
            } else {
                binding.imageView.init(issueIdentifier, this.article.getMedia(0), null);
            }

            // Make paragraph text
            List<DocumentFragment> documentFragmentList = ArticleUtil.INSTANCE.getFragments(article, issue);
            List<DocumentFragment> descriptiveFragments = getDescriptiveFragments(documentFragmentList, 3);
            if (!descriptiveFragments.isEmpty()) {
                SpannableStringBuilder[] spannableStringBuilders = new SpannableStringBuilder[descriptiveFragments
                        .size()];
                int i = 0;
                for (DocumentFragment frag : descriptiveFragments) {
                    // The filter is false for RelativeSizeSpan, leaving those spans out of the
                    // preview text.
                    spannableStringBuilders[i] = frag.getConcatenatedText(getContext(),
                            span -> !(span instanceof RelativeSizeSpan));
                    // Only the first fragment gets the current article typeface, spanning its
                    // whole length.
                    if (i == 0) {
                        CustomTypefaceSpan typefaceSpan = SpanFactory
                                .createTypefaceSpan(ArticleFonts.getCurrentTypeface());
                        spannableStringBuilders[i].setSpan(typefaceSpan, 0, spannableStringBuilders[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    i++;
                }
                // The fragments are joined with no separator between them.
                CharSequence text = TextUtils.concat(spannableStringBuilders);
                binding.textView.setText(text, TextView.BufferType.SPANNABLE);
            }

            // Reading time
            double wordCount = ArticleUtil.INSTANCE.getWordCount(article, getContext(), issue);
            // Example: 600 words with media give 2.4 + 0.2 = 2.6, rounded up to 3 minutes; 500
            // words without media give exactly 2.
            double readingTime = wordCount / (double) (WORDS_PER_MINUTE);
            if (article.hasMedia()) {
                readingTime += 0.2;
            }
            int readingTimeMinutes = (int) Math.ceil(readingTime);

            // String formatting in correct locale
            IssueTitleFinder issueTitleFinder = IssueTitleFinder.INSTANCE;
            Title title = issueTitleFinder.getAndSaveTitleForIssue(issue);
            Locale locale = Locale.getDefault();
            if (title != null) {
                locale = title.getLocale();
            }
            // Zero words round up to 0, which also uses the one-minute text.
            if (readingTimeMinutes <= 1) {
                setReadingTimeText(StringUtils.getString(getResources(),
                        R.string.reader_reading_time_one_minute,
                        locale));
            } else {
                // The pattern comes from the title's locale, while String.format renders the
                // number in the default locale.
                setReadingTimeText(String.format(
                        StringUtils.getString(getResources(), R.string.reader_reading_time_x_minutes, locale),
                        readingTimeMinutes));
            }

            // Only set when every earlier step succeeded.
            setOnClickListener(this::onArticleClick);

        } catch (Exception e) {
            DebugLog.log(new Object[0]);
        }
    }

    private void onArticleClick(View view) {
        ((ArticleReaderActivity) getContext()).showSingleRelatedArticle(article);
    }

    private void setReadingTimeText(String readingTimeString) {
        binding.readingTimeLabel.setText(readingTimeString, TextView.BufferType.SPANNABLE);
    }
}
