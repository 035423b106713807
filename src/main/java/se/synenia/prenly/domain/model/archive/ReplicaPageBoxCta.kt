/*
 * Holds a replica page box's call to action in a form ready to draw, with colours as ints, and
 * passes it between Android components as a Parcelable written by hand. writeToParcel and
 * Creator.createFromParcel must go through the fields in the same order: label, icon, size, the
 * three colours, then vertical and horizontal gravity.
 */
package se.synenia.prenly.domain.model.archive

import android.os.Parcel
import android.os.Parcelable

/** The call to action drawn in a replica page box: a button with a label, or an icon only. */
data class ReplicaPageBoxCta(
    val type: Type,
    val icon: Icon,
    val size: Size,
    val color: Int,
    val borderColor: Int,
    val backgroundColor: Int,
    val gravity: Gravity,
) : Parcelable {

    /**
     * A Button carries its label and IconOnly has none; the parcel uses exactly this difference to
     * tell the two apart.
     */
    sealed interface Type {
        data class Button(val label: String) : Type
        data object IconOnly : Type
    }

    enum class Icon { Link, Video, Gallery, None }

    enum class Size { Small, Medium, Large }

    /**
     * Places the CTA inside its box along both axes, with three choices for each.
     */
    data class Gravity(val vertical: Vertical, val horizontal: Horizontal) {
        enum class Vertical { Top, Center, Bottom }
        enum class Horizontal { Left, Center, Right }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null label marks an icon-only CTA
        dest.writeString((type as? Type.Button)?.label)
        // Enums are written by name and read back with valueOf, so renaming an entry breaks
        // reading a parcel written with the old name.
        dest.writeString(icon.name)
        dest.writeString(size.name)
        // The colours go as color, borderColor, backgroundColor, in the same order as the three
        // readInt calls in Creator.
        dest.writeInt(color)
        dest.writeInt(borderColor)
        dest.writeInt(backgroundColor)
        dest.writeString(gravity.vertical.name)
        dest.writeString(gravity.horizontal.name)
    }

    class Creator : Parcelable.Creator<ReplicaPageBoxCta> {
        /**
         * Reads the fields in the order writeToParcel wrote them; valueOf and the !! operators
         * throw if a name is missing or unknown.
         */
        override fun createFromParcel(parcel: Parcel): ReplicaPageBoxCta {
            return ReplicaPageBoxCta(
                parcel.readString()?.let { Type.Button(it) } ?: Type.IconOnly,
                Icon.valueOf(parcel.readString()!!),
                Size.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                Gravity(Gravity.Vertical.valueOf(parcel.readString()!!), Gravity.Horizontal.valueOf(parcel.readString()!!)),
            )
        }

        override fun newArray(size: Int): Array<ReplicaPageBoxCta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplicaPageBoxCta> = Creator()
    }
}
