/*
 * Receives a fragment's text view with its index, parsed text and paragraph style; fragments with
 * one text view pass index 0.
 */
package se.synenia.media.reader.model.articlereader;

import android.text.Spanned;

import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.widget.ReaderTextView;

@FunctionalInterface
public interface OnTextViewCallback {
    void onTextView(int index, Spanned spanned, ReaderParagraphStyle paragraphStyle, ReaderTextView textView);
}
