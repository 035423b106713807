package se.synenia.media.reader.screens.voiceselect.adapter.model;

/** A row of the voice list: the header, a voice, or the note that new voices are downloading. */
public interface VoiceSelectDisplayObject {
}
