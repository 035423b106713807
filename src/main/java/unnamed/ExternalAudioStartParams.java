/*
 * Immutable value holding an audio entity id, a title, a playback position and an optional
 * duration, with equality, hashing and text form built over all four fields. The constructor
 * throws on a null id or title, while the duration may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
     Parameters for initiating external audio playback.
 */
public final class ExternalAudioStartParams {
    public final String audioEntityId;

    public final String audioTitle;

    public final int playbackPosition;

    public final Integer audioDuration;

    public ExternalAudioStartParams(String audioEntityId, String audioTitle, int playbackPosition, Integer audioDuration) {
        Intrinsics.checkNotNullParameter(audioEntityId, "audioEntityId");
        Intrinsics.checkNotNullParameter(audioTitle, "audioTitle");
        this.audioEntityId = audioEntityId;
        this.audioTitle = audioTitle;
        this.playbackPosition = playbackPosition;
        this.audioDuration = audioDuration;
    }

    /**
     * Compares id, title, position and duration in that order and returns false at the first
     * mismatch; two null durations count as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExternalAudioStartParams)) {
            return false;
        }
        ExternalAudioStartParams other = (ExternalAudioStartParams) o;
        String otherAudioEntityId = other.audioEntityId;
        if (!Intrinsics.areEqual(this.audioEntityId, otherAudioEntityId)) {
            return false;
        }
        if (!Intrinsics.areEqual(audioTitle, other.audioTitle)) {
            return false;
        }
        if (playbackPosition != other.playbackPosition) {
            return false;
        }
        if (!Intrinsics.areEqual(audioDuration, other.audioDuration)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds id, title and position into result with multiply-by-31 steps, the title mixed in
        // through HashUtils.hashStep. A null duration adds 0, so objects that are equal by equals
        // hash alike.
        int result = (HashUtils.hashStep(audioEntityId.hashCode() * 31, 31, audioTitle) + playbackPosition) * 31;
        Integer audioDuration = this.audioDuration;
        return result + (audioDuration == null ? 0 : audioDuration.hashCode());
    }

    @Override
    public final String toString() {
        return "ExternalAudioStartParams(audioEntityId=" + audioEntityId + ", audioTitle=" + audioTitle + ", playbackPosition=" + playbackPosition + ", audioDuration=" + audioDuration + ")";
    }
}
