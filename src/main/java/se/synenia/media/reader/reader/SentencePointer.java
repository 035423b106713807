/*
 * Points at one sentence of a text view by its index among that view's sentences; its content is
 * the sentence's range in the text view's text, which maps the sentence to character positions.
 */
package se.synenia.media.reader.reader;

public class SentencePointer extends Pointer<TextViewLevel, SentenceLevel, Range> {
    public SentencePointer(LevelPointer<TextViewLevel> parentPointer, int requestedIndex) {
        super(parentPointer, requestedIndex);
    }

    @Override
    public SentencePointer create(LevelPointer<TextViewLevel> parentPointer, int index) {
        // Asking for the same parent pointer (by identity) and the same index reuses this pointer
        // instead of making a new one.
        if (this.parentPointer == parentPointer && this.index == index) {
            return this;
        }
        return new SentencePointer(parentPointer, index);
    }

    @Override
    public SentencePointer next() {
        return (SentencePointer) super.next();
    }

    @Override
    public SentencePointer prev() {
        return (SentencePointer) super.prev();
    }

    /**
     * @return the sentence's range in its text view (empty when the text view holds no sentence).
     */
    public Range range() {
        Range range = content();
        return range != null ? range : new Range(0, 0);
    }

    public int positionInTextView() {
        return range().start;
    }
}
