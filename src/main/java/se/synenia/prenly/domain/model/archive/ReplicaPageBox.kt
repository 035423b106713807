/*
 * Carries one replica page box's position, size, type, optional stroke colour, stroke visibility
 * and optional call to action, with hand-written Parcelable support. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, and each nullable value is
 * preceded by a 0/1 int flag.
 */
package se.synenia.prenly.domain.model.archive

import android.os.Parcel
import android.os.Parcelable

data class ReplicaPageBox(
    val left: Double,
    val top: Double,
    val width: Double,
    val height: Double,
    val type: ReplicaPageBoxType,
    val strokeColor: Int? = null,
    val strokeVisibility: Visibility,
    val cta: ReplicaPageBoxCta? = null,
) : Parcelable {
    enum class Visibility {
        Hide,
        Show,
        Flash
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(left)
        dest.writeDouble(top)
        dest.writeDouble(width)
        dest.writeDouble(height)
        dest.writeParcelable(type, flags)
        // 0 marks null and 1 comes before the colour, so a colour value of 0 stays distinct from
        // no colour.
        if (strokeColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(strokeColor)
        }
        // The enum is stored by name, so renaming a Visibility constant makes valueOf throw when
        // the parcel is read.
        dest.writeString(strokeVisibility.name)
        if (cta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The cta's fields follow inline, so reading uses ReplicaPageBoxCta.CREATOR directly
            // rather than readParcelable.
            cta.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<ReplicaPageBox> {
        override fun createFromParcel(parcel: Parcel): ReplicaPageBox {
            return ReplicaPageBox(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readParcelable(ReplicaPageBox::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                Visibility.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else ReplicaPageBoxCta.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ReplicaPageBox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplicaPageBox> = Creator()
    }
}
