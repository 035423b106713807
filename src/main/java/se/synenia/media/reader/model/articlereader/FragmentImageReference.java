/*
 * Shows the article media whose id matches the fragment's reference as an image view. The media is
 * looked up once at construction, and the view is created on the first getView call and reused
 * after that. Recycle and restore release the view and set it up again, and applying settings also
 * tints its background from the display mode colors.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.view.View;

import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.widget.ReaderPageLayoutImageView;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.Media;

import unnamed.ProjectColors;

public class FragmentImageReference extends FragmentReference {
    private final Media media;
    private ReaderPageLayoutImageView imageView = null;

    public FragmentImageReference(Issue issue, Article article, String reference, int origParagraphIndex) {
        super(issue, article, reference, origParagraphIndex);
        // Runs after the superclass constructor, so article and reference are already set; no
        // match leaves media null.
        media = getMediaByReference();
    }

    @Override
    public View getView(Context context) {
        if (imageView == null) {
            imageView = new ReaderPageLayoutImageView(context);
            // Without matching media the view is still created and returned, but never
            // initialized.
            if (media != null) {
                imageView.init(issue.getIdentifier(), media, null);
            }
        }
        return imageView;
    }

    @Override
    public void recycle() {
        // Before the first getView there is no view, so recycle and restore do nothing.
        if (imageView == null)
            return;

        imageView.release();
    }

    @Override
    public void restore() {
        if (imageView == null)
            return;

        imageView.setUp();
    }

    @Override
    public void applySettings(Context context, ReaderSettingsValues settings, OnTextViewCallback callback) {
        super.applySettings(context, settings, callback);

        setBackgroundColor(context, settings);
    }

    private void setBackgroundColor(Context context, ReaderSettingsValues settings) {
        if (imageView == null) return;

        // The background is the foreground color with an alpha derived from the contrast ratio
        // between foreground and background.
        int backgroundColor = settings.displayMode.getColor(DisplayMode.ColorType.backgroundColor, context);
        int foregroundColor = settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, context);
        float contrast = ProjectColors.contrastRatio(foregroundColor, backgroundColor);
        imageView.setBackgroundColor(ProjectColors.withAlpha(foregroundColor, contrast));
    }

    private Media getMediaByReference() {
        for (Media media : article.getMedia()) {
            if (media.getId().equals(reference)) {
                return media;
            }
        }
        return null;
    }
}
