package se.synenia.media.reader.screens.voiceselect.adapter.model;

/** The row saying that new voices are downloading; there is at most one. */
public class DownloadDisplayObject implements VoiceSelectDisplayObject {

    @Override
    public boolean equals(final Object o) {
        return o instanceof DownloadDisplayObject;
    }

    @Override
    public int hashCode() {
        return DownloadDisplayObject.class.hashCode();
    }
}
