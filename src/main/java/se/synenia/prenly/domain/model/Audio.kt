/*
 * Carries a podcast episode's audio length and size between Android components as a Parcelable
 * written by hand.
 */
package se.synenia.prenly.domain.model

import android.os.Parcel
import android.os.Parcelable

/** A podcast episode's audio: its length in seconds and its size in bytes. */
data class Audio(
    val duration: Int,
    val fileSize: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Creator reads an Int and then a Long, so the order and types written here must stay in
        // step with it.
        dest.writeInt(duration)
        dest.writeLong(fileSize)
    }

    class Creator : Parcelable.Creator<Audio> {
        override fun createFromParcel(parcel: Parcel): Audio = Audio(parcel.readInt(), parcel.readLong())

        override fun newArray(size: Int): Array<Audio?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = Creator()
    }
}
