/*
 * Holds the search hit boxes found on one page of an issue, along with the title, issue, spread
 * and page ids, and makes them Parcelable. The private constructor reads the fields in the same
 * order that writeToParcel writes them. The box count is written before the boxes so the reader
 * knows how many to read back.
 */
package se.synenia.media.reader.replica

import android.os.Parcel
import android.os.Parcelable
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.archive.ReplicaPageBox

data class ReplicaSearchBoxes(
    val titleId: Int = 0,
    val issueId: String? = null,
    val spreadId: Int = 0,
    val pageNumber: Int = 0,
    val searchBoxes: List<ReplicaPageBox> = emptyList()
) : Parcelable {
    // Entries read from the parcel are added as they are, without a null check
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        titleId = parcel.readInt(),
        issueId = parcel.readString(),
        spreadId = parcel.readInt(),
        pageNumber = parcel.readInt(),
        searchBoxes = arrayListOf<ReplicaPageBox?>().apply {
            // The count written by writeToParcel decides how many boxes are read, so a count of 0
            // yields an empty list.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(ReplicaSearchBoxes::class.java.classLoader))
            }
        } as List<ReplicaPageBox>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleId)
        parcel.writeString(issueId)
        parcel.writeInt(spreadId)
        parcel.writeInt(pageNumber)
        // The size goes first so the parcel constructor loops the same number of times, and any
        // change to the write order here must be mirrored there.
        parcel.writeInt(searchBoxes.size)
        searchBoxes.forEach { searchBox ->
            parcel.writeParcelable(searchBox, flags)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Only titleId and issueId form the identifier, and issueId may be null.
     */
    fun getIssueIdentifier() : IssueIdentifier {
        return IssueIdentifier(titleId, issueId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplicaSearchBoxes> {
            override fun createFromParcel(parcel: Parcel): ReplicaSearchBoxes = ReplicaSearchBoxes(parcel)

            override fun newArray(size: Int): Array<ReplicaSearchBoxes?> = arrayOfNulls(size)
        }
    }
}
