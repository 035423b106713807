/*
 * Holds the header text of the voice list. Two headers are equal exactly when their texts are, so
 * lists compare them by content.
 */
package se.synenia.media.reader.screens.voiceselect.adapter.model;

import java.util.Objects;

/** The text above the voices. */
public class HeaderDisplayObject implements VoiceSelectDisplayObject {

    private final String text;

    public HeaderDisplayObject(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass is never equal. A null text equals
        // only another null text.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(text, ((HeaderDisplayObject) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }
}
