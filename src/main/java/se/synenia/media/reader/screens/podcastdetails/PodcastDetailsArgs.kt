/*
 * Carries a podcast's slug plus optional display fields between activities, written to a parcel
 * field by field and rebuilt by CREATOR in the same order.
 */
package se.synenia.media.reader.screens.podcastdetails

import android.os.Parcel
import android.os.Parcelable

data class PodcastDetailsArgs(
    val slug: String,
    val title: String = "",
    val publication: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val showPremiumLabel: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * True only when all four text fields are non-empty; args built from a slug alone give false.
     */
    val hasLoaded
        get() = title.isNotEmpty() && publication.isNotEmpty() && description.isNotEmpty() && imageUrl.isNotEmpty()

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(slug)
        dest.writeString(title)
        dest.writeString(publication)
        dest.writeString(description)
        dest.writeString(imageUrl)
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        dest.writeInt(if (showPremiumLabel) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<PodcastDetailsArgs> {
        /**
         * Reads must match writeToParcel's order exactly; each !! throws if a string comes back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): PodcastDetailsArgs =
            PodcastDetailsArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(
            size: Int,
        ): Array<PodcastDetailsArgs?> = arrayOfNulls(size)
    }
}
