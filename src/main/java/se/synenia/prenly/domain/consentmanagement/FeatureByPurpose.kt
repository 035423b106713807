/*
 * FeatureByPurpose holds one list of strings for each of the four consent purposes, and every list
 * defaults to empty. It implements Parcelable by hand, so the write order and the read order must
 * stay identical.
 */
package se.synenia.prenly.domain.consentmanagement

import android.os.Parcel
import android.os.Parcelable

data class FeatureByPurpose(
    val necessary: List<String> = emptyList(),
    val functional: List<String> = emptyList(),
    val analytical: List<String> = emptyList(),
    val marketing: List<String> = emptyList(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The lists are written in field order. The reader reads them back purely by position, so
     * reordering either side swaps the lists.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(necessary)
        dest.writeStringList(functional)
        dest.writeStringList(analytical)
        dest.writeStringList(marketing)
    }

    class Creator : Parcelable.Creator<FeatureByPurpose> {
        override fun createFromParcel(parcel: Parcel): FeatureByPurpose {
            // The four positional arguments follow the write order. The !! throws if a list was
            // stored as null, but the writer only writes non-null fields.
            return FeatureByPurpose(
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<FeatureByPurpose?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureByPurpose> = Creator()
    }
}
