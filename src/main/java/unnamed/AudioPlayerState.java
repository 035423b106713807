/*
 * Holds one immutable snapshot of a player: playback info, the queue, the current audio source,
 * the position, the playback speed and the time the position was last updated. equals compares all
 * six fields, hashCode mixes the same six in the same order with multiplier 31, and toString
 * prints them in that order. Only the queue is checked for null when the state is built.
 */
package unnamed;

import java.util.List;

public final class AudioPlayerState {
    public final PlayerInfo playbackInfo;
    public final List<QueueItem> queue;
    public final AudioSource audioItem;
    public final long position;
    public final float playbackSpeed;
    public final long lastPositionUpdateTime;

    public AudioPlayerState(PlayerInfo playbackInfo, List<QueueItem> queue, AudioSource audioSource, long position, float playbackSpeed, long lastPositionUpdateTime) {
        // Only the queue is checked here. hashCode calls playbackInfo.hashCode() directly, so a
        // state can only be hashed when playbackInfo is non-null; audioItem is the only field that
        // hashCode treats as nullable.
        CoreSupport.requireParam(queue, "queue");
        this.playbackInfo = playbackInfo;
        this.queue = queue;
        this.audioItem = audioSource;
        this.position = position;
        this.playbackSpeed = playbackSpeed;
        this.lastPositionUpdateTime = lastPositionUpdateTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioPlayerState)) {
            return false;
        }
        AudioPlayerState out = (AudioPlayerState) other;
        if (!CoreSupport.areEqual(this.playbackInfo, out.playbackInfo) || !CoreSupport.areEqual(this.queue, out.queue) || !CoreSupport.areEqual(this.audioItem, out.audioItem)) {
            return false;
        }
        if (this.position != out.position) {
            return false;
        }
        Float val = Float.valueOf(this.playbackSpeed);
        Float val2 = Float.valueOf(out.playbackSpeed);
        // Float.compare is used instead of ==, so two NaN speeds count as equal while 0.0f and
        // -0.0f do not, which keeps equals consistent with a float-based hash.
        if (Float.compare(val.floatValue(), val2.floatValue()) != 0) {
            return false;
        }
        if (this.lastPositionUpdateTime != out.lastPositionUpdateTime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = HashUtils.hashStep(this.playbackInfo.hashCode() * 31, 31, this.queue);
        AudioSource audioItem = this.audioItem;
        // A missing audio item adds 0 before the next multiply by 31.
        int withItem = (result + (audioItem == null ? 0 : audioItem.hashCode())) * 31;
        long position = this.position;
        // Each long is folded to an int by XOR-ing its high half into its low half. For example, a
        // position of 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
        int withSpeed = SharedUtils.hashFloat((withItem + (int) (position ^ position >>> 32)) * 31, this.playbackSpeed, 31);
        long updateTime = this.lastPositionUpdateTime;
        return withSpeed + (int) (updateTime ^ updateTime >>> 32);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AudioPlayerState(playbackInfo=").append(this.playbackInfo).append(", queue=")
                .append(this.queue).append(", audioItem=").append(this.audioItem).append(", position=").append(this.position)
                .append(", playbackSpeed=").append(this.playbackSpeed).append(", lastPositionUpdateTime=");
        // The update time and the closing parenthesis are handed to a helper together with the
        // builder, which closes the text.
        return SharedUtils.finishWithLong(this.lastPositionUpdateTime, ")", builder);
    }
}
