/*
 * Lets a podcast episode travel between Android components in a Parcel. A Parcel carries no field
 * names, so writeToParcel and Creator.createFromParcel must handle the same fields in the same
 * order, and a change to one must be mirrored in the other. Nullable strings pass through
 * writeString and readString. The nested Audio writes and reads its own fields inline.
 */
package se.synenia.prenly.domain.model

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDate

data class PodcastEpisode(
    val slug: String,
    val guid: String,
    val title: String,
    val description: String,
    val descriptionHtml: String,
    val coverImageUrl: String?,
    val episodeNumber: Int?,
    val publishDate: LocalDate,
    val audio: Audio,
    val audioUrl: String?,
    val isPremium: Boolean,
    val showPremiumLabel: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(guid)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(descriptionHtml)
        parcel.writeString(coverImageUrl)
        // A presence flag precedes the episode number; a lone 0 marks it absent
        val episodeNumber = episodeNumber
        if (episodeNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeNumber)
        }
        // Joda LocalDate is Serializable, not Parcelable, so it is written this way, and the
        // reader casts it back to LocalDate.
        parcel.writeSerializable(publishDate)
        // Audio writes its own fields at this point, and Audio.CREATOR must read them back at the
        // same position.
        audio.writeToParcel(parcel, flags)
        parcel.writeString(audioUrl)
        // Booleans travel as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeInt(if (showPremiumLabel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PodcastEpisode> {
        override fun createFromParcel(parcel: Parcel): PodcastEpisode {
            // Reads the fields in write order, and !! asserts that each required string is
            // present. The episode number reads its flag first: flag 1 then 7 gives 7, while a
            // lone 0 gives null.
            return PodcastEpisode(
                slug = parcel.readString()!!,
                guid = parcel.readString()!!,
                title = parcel.readString()!!,
                description = parcel.readString()!!,
                descriptionHtml = parcel.readString()!!,
                coverImageUrl = parcel.readString(),
                episodeNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                publishDate = parcel.readSerializable() as LocalDate,
                audio = Audio.CREATOR.createFromParcel(parcel),
                audioUrl = parcel.readString(),
                isPremium = parcel.readInt() != 0,
                showPremiumLabel = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<PodcastEpisode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastEpisode> = Creator()
    }
}
