/*
 * Root of a pointer hierarchy in which fragment, text view, sentence and character pointers each
 * hold a parent pointer, and the Document itself acts as the top-level pointer. The static helpers
 * climb these parent links with casts to find an enclosing level. They add each level's offset to
 * get an absolute position in the document. The instance methods go the other way: they find the
 * fragment at an absolute position, then the text view and sentence within it, subtracting each
 * level's start so the remainder becomes the character index.
 */
package se.synenia.media.reader.reader;

import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.model.articlereader.FragmentParagraph;
import se.synenia.media.reader.model.articlereader.ParagraphType;

public class Document extends DocumentLevel<Document, FragmentLevel, Void> implements LevelPointer<Document> {
    @Override
    public LevelPointer<Document> next() {
        return this;
    }

    @Override
    public LevelPointer<Document> prev() {
        return this;
    }

    public Document(String text) {
        // Plain text becomes a single body paragraph wrapped in one fragment level.
        super(FragmentLevel.class, generateFragmentLevel(text));
    }

    public Document(DocumentFragment[] fragments) {
        super(FragmentLevel.class, generateFragmentLevels(fragments));
    }

    /**
     * An empty node array makes child pointers fall back to index 0 and empty text.
     */
    public Document() {
        super(FragmentLevel.class, new FragmentLevel[]{});
    }

    private static FragmentLevel[] generateFragmentLevel(String text) {
        FragmentLevel[] fragmentLevel = new FragmentLevel[1];
        fragmentLevel[0] = new FragmentLevel(new FragmentParagraph(ParagraphType.BODY, text, 0));
        return fragmentLevel;
    }

    private static FragmentLevel[] generateFragmentLevels(DocumentFragment[] dFragments) {
        FragmentLevel[] fragmentLevel = new FragmentLevel[dFragments.length];
        for (int i = 0; i < dFragments.length; i++) {
            fragmentLevel[i] = new FragmentLevel(dFragments[i]);
        }
        return fragmentLevel;
    }

    @Override
    public Void content() {
        return null;
    }

    public FragmentPointer fragmentAtIndex(int index) {
        return new FragmentPointer(this, index);
    }

    public static int positionInDocument(FragmentPointer fragmentPointer) {
        return fragmentPointer.positionInDocument();
    }

    public FragmentPointer fragmentAtPositionInDocument(int pos) {
        int nodeIndexAtPosition = nodeIndexAtPosition(pos);
        return new FragmentPointer(this, nodeIndexAtPosition);
    }

    /**
     * The cast assumes a text view pointer's parent is always a FragmentPointer and throws
     * ClassCastException otherwise.
     */
    public static FragmentPointer fragmentOf(TextViewPointer textViewPointer) {
        return (FragmentPointer) textViewPointer.parentPointer;
    }

    public static Document documentOf(FragmentPointer fragmentPointer) {
        // A fragment pointer's parent is the Document acting as its own LevelPointer, so getLevel
        // yields the document.
        return fragmentPointer.parentPointer.getLevel();
    }

    public static FragmentPointer fragmentOf(SentencePointer sentencePointer) {
        return fragmentOf((TextViewPointer) sentencePointer.parentPointer);
    }

    public static FragmentPointer fragmentOf(CharacterPointer characterPointer) {
        return fragmentOf(characterPointer.sentencePointer);
    }

    public static Document documentOf(TextViewPointer textViewPointer) {
        return documentOf(fragmentOf(textViewPointer));
    }

    public static Document documentOf(SentencePointer sentencePointer) {
        return documentOf(textViewOf(sentencePointer));
    }

    public static Document documentOf(CharacterPointer characterPointer) {
        return documentOf(sentenceOf(characterPointer));
    }

    /**
     * Absolute positions add up level by level: a fragment starting at 100, a text view at 20
     * within it, a sentence at 5 and a character at 3 give 100 + 20 + 5 + 3 = 128.
     */
    public static int positionInDocument(TextViewPointer textViewPointer) {
        return positionInDocument(fragmentOf(textViewPointer)) + textViewPointer.positionInFragment();
    }

    public static int positionInDocument(SentencePointer sentencePointer) {
        return positionInDocument(textViewOf(sentencePointer)) + sentencePointer.positionInTextView();
    }

    public static int positionInDocument(CharacterPointer characterPointer) {
        return positionInDocument(sentenceOf(characterPointer)) + characterPointer.positionInSentence();
    }
    public static SentencePointer sentenceOf(CharacterPointer characterPointer) {
        return characterPointer.sentencePointer;
    }

    public static TextViewPointer textViewOf(SentencePointer sentencePointer) {
        return (TextViewPointer) sentencePointer.parentPointer;
    }

    public static TextViewPointer textViewOf(CharacterPointer characterPointer) {
        return textViewOf(characterPointer.sentencePointer);
    }

    public static CharacterPointer firstCharacterOf(SentencePointer sentencePointer) {
        return new CharacterPointer(sentencePointer, 0);
    }

    /**
     * Subtracting the text view's absolute start turns the document position into an offset inside
     * that text view.
     */
    public SentencePointer sentenceAtPositionInDocument(int pos) {
        TextViewPointer textViewPointer = textViewAtPositionInDocument(pos);
        return textViewPointer.sentenceAtPositionInTextView(pos - positionInDocument(textViewPointer));
    }

    public TextViewPointer textViewAtPositionInDocument(int pos) {
        FragmentPointer fragmentPointer = fragmentAtPositionInDocument(pos);
        return fragmentPointer.textViewAtPositionInFragment(pos - positionInDocument(fragmentPointer));
    }

    /**
     * Inverse of positionInDocument(CharacterPointer): whatever remains after the sentence's start
     * becomes the character index, which CharacterPointer wraps into the sentence length.
     */
    public CharacterPointer characterAtPositionInDocument(int pos) {
        SentencePointer sentencePointer = sentenceAtPositionInDocument(pos);
        return new CharacterPointer(sentencePointer, pos - positionInDocument(sentencePointer));

    }

    /**
     * Skips leading unreadable fragments. The loop stops on a null fragment, on a readable one, or
     * when next returns an equal pointer, meaning no further fragment exists; in that last case
     * the result points into the final fragment reached.
     */
    public CharacterPointer beginningOfDocument() {
        FragmentPointer first = fragmentAtIndex(0);
        FragmentPointer current = first;
        FragmentPointer old = null;

        while (current.fragment() != null && !current.fragment().isReadable() && !current.equals(old)) {
            old = current;
            current = current.next();
        }

        return new CharacterPointer(new SentencePointer(new TextViewPointer(current, 0), 0), 0);
    }
}
