/*
 * Builds a vignette fragment from a paragraph's HTML and index, passing the layout root through
 * unchanged.
 */
package se.synenia.media.reader.model.articlereader;

import android.view.ViewGroup;

class VignetteFragmentFactory implements FragmentFactory {
    @Override
    public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
        return new FragmentVignette(content, paragraphIndex, root);
    }
}
