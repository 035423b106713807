/*
 * Parses a presentation value: only exactly "inline" gives INLINE, and anything else, including
 * null, gives FULL_SCREEN.
 */
package se.synenia.media.reader.model.articlereader;

import java.util.Objects;

public enum Presentation {
    FULL_SCREEN,
    INLINE;

    public static Presentation fromString(String value) {
        if (Objects.equals(value, "inline")) {
            return Presentation.INLINE;
        }

        return Presentation.FULL_SCREEN;
    }
}
