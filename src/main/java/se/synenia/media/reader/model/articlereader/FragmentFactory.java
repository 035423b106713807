package se.synenia.media.reader.model.articlereader;

import android.view.ViewGroup;

/**
 * Creates the document fragment of one paragraph type from the paragraph's HTML content.
 */
public interface FragmentFactory {
    DocumentFragment create(String content, int paragraphIndex, ViewGroup root);
}
