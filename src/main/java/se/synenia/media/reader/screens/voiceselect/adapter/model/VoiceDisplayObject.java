/*
 * Immutable display row for one selectable voice, carrying its label, id, selection flag and the
 * underlying Voice. Equality and hash use only name, id and isSelected, and the adapter's diff
 * relies on exactly these to decide whether a voice row must be rebound; two objects that differ
 * only in their Voice compare equal.
 */
package se.synenia.media.reader.screens.voiceselect.adapter.model;

import j$.util.Objects;

import se.synenia.tts.Voice;

public class VoiceDisplayObject implements VoiceSelectDisplayObject{

    public final String name;
    public final String id;
    public final boolean isSelected;
    public final Voice voice;

    public VoiceDisplayObject(final String name, final String id, final boolean isSelected, final Voice voice) {
        this.name = name;
        this.id = id;
        this.isSelected = isSelected;
        this.voice = voice;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        VoiceDisplayObject that = (VoiceDisplayObject) o;
        return isSelected == that.isSelected &&
                Objects.equals(name, that.name) && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, id, isSelected);
    }
}
