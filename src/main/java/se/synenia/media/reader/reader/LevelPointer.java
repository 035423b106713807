package se.synenia.media.reader.reader;

/**
 * Points at one level of the document tree; the document itself is the top pointer.
 */
interface LevelPointer<LevelType extends DocumentLevel> {
    @SuppressWarnings("unchecked")
    default LevelType getLevel() {
        return (LevelType) this;
    }

    LevelPointer<LevelType> next();

    LevelPointer<LevelType> prev();
}
