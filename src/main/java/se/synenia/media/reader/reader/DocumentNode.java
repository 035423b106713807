package se.synenia.media.reader.reader;

/**
 * A node of the reader's document tree (document, fragment, text view, sentence).
 */
interface DocumentNode {
    int length();

    String text();

    Object content();
}
