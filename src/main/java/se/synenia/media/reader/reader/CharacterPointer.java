/*
 * Points at one character inside a sentence and derives word boundaries around it. The index is
 * wrapped into the sentence's length when the pointer is built. getWordRange scans outward from
 * that index with whitespace predicates to find a half-open [start, end) range. offsetBy moves by
 * converting the pointer to an absolute document position and back through Document.
 */
package se.synenia.media.reader.reader;

import unnamed.CharPredicate;

public class CharacterPointer {
    final SentencePointer sentencePointer;
    final int index;

    /**
     * Indexes wrap into the sentence length: with length 5, a requested 7 becomes 2 and a
     * requested -2 becomes 5 - 2 = 3. An empty sentence always gives 0.
     */
    public CharacterPointer(SentencePointer sentencePointer, int requestedIndex) {
        this.sentencePointer = sentencePointer;
        int length = sentencePointer.length();
        if (length > 0) {
            index = requestedIndex >= 0
                ? requestedIndex % length
                : length - -requestedIndex % length;
        }
        else {
            index = 0;
        }
    }

    /**
     * Steps one character at a time in the direction of dir's sign and returns the first index
     * whose character passes the given predicate. It returns -1 once the scan leaves the text; the
     * parameter name does not restrict which predicate is passed.
     */
    private static int findFirst(int index, int dir, String text, CharPredicate isWhitespace) {
        if (dir < 0) {
            dir = -1;
        }
        else {
            dir = 1;
        }

        while (index >= 0 && index < text.length()) {
            if (isWhitespace.test(text.charAt(index))) {
                return index;
            }
            index = index + dir;
        }

        return -1;
    }

    private static int findFirstAfter(int index, String text, CharPredicate isWhitespace) {
        // Scanning starts one past index. A miss gives text.length(), so the result can serve
        // directly as an exclusive end.
        int first = findFirst(index + 1, 1, text, isWhitespace);
        if (first == -1) {
            return text.length();
        }

        return first;
    }

    private static int findFirstBefore(int index, String text, CharPredicate isWhitespace) {
        // A miss returns -1, so a caller adding 1 lands on position 0.
        return findFirst(index - 1, -1, text, isWhitespace);
    }

    private static final CharPredicate isWhitespace = new CharPredicate() {
        @Override
        public boolean test(Object o) {
            return apply((Character) o);
        }

        public boolean apply(Character character) {
            return Character.isWhitespace(character);
        }
    };
    private static final CharPredicate isNotWhitespace = new CharPredicate() {
        @Override
        public boolean test(Object o) {
            return apply((Character) o);
        }

        public boolean apply(Character character) {
            return !Character.isWhitespace(character);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CharacterPointer that = (CharacterPointer) o;

        if (index != that.index) {
            return false;
        }
        if (!sentencePointer.equals(that.sentencePointer)) {
            return false;
        }

        return true;
    }

    public Range getWordRange() {
        return getWordRange(index, sentencePointer.text());
    }

    /**
     * Out-of-range indexes clamp to an empty range at either end. For "ab  cd", index 1 finds no
     * whitespace before it (start -1 + 1 = 0) and the space at 2 after it, giving [0,2). Index 2
     * is whitespace, so the scan skips forward to 'c' at 4, then finds no later whitespace, giving
     * [4,6).
     */
    public static Range getWordRange(int index, String text) {
        if (index < 0) {
            return new Range(0, 0);
        }

        if (index >= text.length()) {
            return new Range(text.length(), text.length());
        }

        if (Character.isWhitespace(text.charAt(index))) {
            int start = findFirstAfter(index, text, isNotWhitespace);
            int end   = findFirstAfter(start, text, isWhitespace);
            return new Range(start, end);
        }

        int start = findFirstBefore(index, text, isWhitespace) + 1;
        int end   = findFirstAfter(index, text, isWhitespace);
        return new Range(start, end);
    }

    @Override
    public int hashCode() {
        int result = sentencePointer.hashCode();
        result = 31 * result + index;
        return result;
    }

    /**
     * Works through absolute positions, so an offset can cross into neighboring sentences, text
     * views or fragments.
     */
    public CharacterPointer offsetBy(int offset) {
        Document document = Document.documentOf(this);
        return document.characterAtPositionInDocument(Document.positionInDocument(this) + offset);
    }

    public int positionInSentence() {
        return index;
    }
}
