/*
 * Identifies an issue by title id and optional issue id, decodable from JSON and passable between
 * Android components through a Parcel.
 */
package se.synenia.storage.model.appconfig

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IssueIdentifier(
    @SerialName("title_id")
    val titleId: Int = 0,

    @SerialName("issue_id")
    val issueId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IssueIdentifier> = Creator()
    }

    class Creator : Parcelable.Creator<IssueIdentifier> {
        /**
         * Reads fields in the order writeToParcel writes them, int then nullable string; changing
         * one side alone would scramble the values.
         */
        override fun createFromParcel(parcel: Parcel): IssueIdentifier {
            return IssueIdentifier(
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IssueIdentifier?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleId)
        dest.writeString(issueId)
    }
}
