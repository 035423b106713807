/*
 * Wraps one document fragment as a tree level whose nodes are the fragment's text views with their
 * text, so the level's length and text are those of its text views joined in order.
 */
package se.synenia.media.reader.reader;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.model.articlereader.DocumentFragment;

/**
 * One fragment of the document: its text views are the nodes.
 */
class FragmentLevel extends DocumentLevel<Document, TextViewLevel, DocumentFragment> {
    private final DocumentFragment fragment;

    FragmentLevel(DocumentFragment fragment) {
        super(TextViewLevel.class, generateTextViewLevels(fragment));
        this.fragment = fragment;
    }

    /**
     * Static because it runs before super(), which needs the nodes; a null or unreadable fragment
     * gives no nodes, so the level has length 0 and empty text.
     */
    private static TextViewLevel[] generateTextViewLevels(DocumentFragment fragment) {
        List<TextViewLevel> levels = new ArrayList<>();
        if (fragment != null && fragment.isReadable()) {
            fragment.forEachTextView(SyneniaReaderApplication.getContext(),
                    (i, spanned, paragraphStyle, textView) -> levels.add(new TextViewLevel(textView, spanned)));
        }
        return levels.toArray(new TextViewLevel[0]);
    }

    @Override
    public DocumentFragment content() {
        return fragment;
    }
}
