/*
 * Points at one text view within a fragment and serves as the parent pointer for its sentences: it
 * exposes the text view and its start in the fragment, and maps a character position in the text
 * view to the sentence that holds it.
 */
package se.synenia.media.reader.reader;

import se.synenia.media.reader.widget.ReaderTextView;

public class TextViewPointer extends Pointer<FragmentLevel, TextViewLevel, ReaderTextView> implements LevelPointer<TextViewLevel> {
    public TextViewPointer(LevelPointer<FragmentLevel> parentPointer, int requestedIndex) {
        super(parentPointer, requestedIndex);
    }

    @Override
    public TextViewPointer create(LevelPointer<FragmentLevel> parentPointer, int index) {
        // The parent is compared by identity, so an equal but distinct parent pointer still gives
        // a new pointer.
        if (this.parentPointer == parentPointer && this.index == index) {
            return this;
        }
        return new TextViewPointer(parentPointer, index);
    }

    @Override
    public TextViewLevel getLevel() {
        return node();
    }

    public ReaderTextView textView() {
        return content();
    }

    @Override
    public TextViewPointer next() {
        return (TextViewPointer) super.next();
    }

    @Override
    public TextViewPointer prev() {
        return (TextViewPointer) super.prev();
    }

    public int positionInFragment() {
        return positionInParent();
    }

    public SentencePointer sentenceAtPositionInTextView(int pos) {
        // sentences skip the white space between them: find the last one starting at or before pos
        TextViewLevel level = getLevel();
        // With sentences starting at 0, 12 and 30, pos 20 picks index 1; a pos before the first
        // sentence, a null level or a level with no sentences picks 0.
        int index = 0;
        if (level != null) {
            for (int i = 0; i < level.nodes.length; i++) {
                if (level.nodeAtIndex(i).content().start <= pos) {
                    index = i;
                }
            }
        }
        return new SentencePointer(this, index);
    }
}
