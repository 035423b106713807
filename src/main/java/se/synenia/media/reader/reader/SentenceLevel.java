package se.synenia.media.reader.reader;

/**
 * One sentence of a text view: its range in the text view's text.
 */
class SentenceLevel extends DocumentLevel<TextViewLevel, DocumentNode, Range> {
    private final Range range;

    SentenceLevel(Range range) {
        super(DocumentNode.class, null);
        this.range = range;
    }

    @Override
    public int length() {
        return range.length();
    }

    @Override
    public String text() {
        return parent.text().substring(range.start, range.end);
    }

    @Override
    public Range content() {
        return range;
    }
}
