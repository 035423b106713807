/*
 * Holds consent data (the base Cmp fields plus display texts, two expiry values and a list of
 * purposes) and moves it across Android Parcels. At every level, writeToParcel writes the fields
 * in a fixed order and the CREATOR reads them back in that same order. Nested objects are written
 * inline with no tags, so a PrenlyCmp parcel is FeatureByPurpose, then versionHash, then Config. A
 * change to any field list must change the writer and the reader together.
 */
package se.synenia.prenly.domain.consentmanagement

import android.os.Parcel
import android.os.Parcelable

data class PrenlyCmp(
    override val featureByPurpose: FeatureByPurpose,
    override val versionHash: String,
    val config: Config
) : Cmp(featureByPurpose, versionHash), android.os.Parcelable {

    /**
     * The companion is named CREATOR so the class gets the static CREATOR field that the
     * Parcelable framework looks up when it rebuilds a PrenlyCmp.
     */
    companion object CREATOR : Parcelable.Creator<PrenlyCmp> {
        override fun createFromParcel(parcel: Parcel) = PrenlyCmp(
            FeatureByPurpose.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            Config.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<PrenlyCmp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        featureByPurpose.writeToParcel(dest, flags)
        dest.writeString(versionHash)
        config.writeToParcel(dest, flags)
    }

    data class Config(
        val texts: PrenlyCmpTexts,
        val consentExpiresIn: Int,
        val fullyRejectedConsentExpiresIn: Int
    ) : android.os.Parcelable {

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel) = Config(
                PrenlyCmpTexts.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * This order must match createFromParcel above: texts first, then consentExpiresIn, then
         * fullyRejectedConsentExpiresIn.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            texts.writeToParcel(dest, flags)
            dest.writeInt(consentExpiresIn)
            dest.writeInt(fullyRejectedConsentExpiresIn)
        }

        data class PrenlyCmpTexts(
            val introduction: PrenlyCmpTextComponent,
            val customSettings: PrenlyCmpTextComponent,
            val purposes: List<PrenlyPurposes>
        ) : android.os.Parcelable {

            companion object CREATOR : Parcelable.Creator<PrenlyCmpTexts> {
                override fun createFromParcel(parcel: Parcel) = PrenlyCmpTexts(
                    PrenlyCmpTextComponent.createFromParcel(parcel),
                    PrenlyCmpTextComponent.createFromParcel(parcel),
                    mutableListOf<PrenlyPurposes>().apply {
                        // The count is read once, before the loop, and is the value writeToParcel
                        // put ahead of the items; a count of zero or below gives an empty list.
                        for (i in 0 until parcel.readInt()) {
                            this.add(PrenlyPurposes.createFromParcel(parcel))
                        }
                    })

                override fun newArray(size: Int): Array<PrenlyCmpTexts?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                introduction.writeToParcel(dest, flags)
                customSettings.writeToParcel(dest, flags)
                // The size goes first so the reader knows how many entries follow; three purposes
                // write 3 and then three entries.
                dest.writeInt(purposes.size)
                purposes.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }

        data class PrenlyCmpTextComponent(
            val heading: String,
            val descriptionHtml: String
        ) : android.os.Parcelable {

            companion object CREATOR : Parcelable.Creator<PrenlyCmpTextComponent> {
                override fun createFromParcel(parcel: Parcel): PrenlyCmpTextComponent {
                    return PrenlyCmpTextComponent(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<PrenlyCmpTextComponent?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(heading)
                dest.writeString(descriptionHtml)
            }

        }

        /**
         * Defaults apply only when a caller omits them. For an id that Cmp.Purpose.byId marks
         * mandatory, changeable is false and approved is true. For an id it returns null for, the
         * fallback is false, so changeable is true and approved is false.
         */
        data class PrenlyPurposes @JvmOverloads constructor(
            val id: String,
            val heading: String,
            val descriptionHtml: String,
            // Mandatory purposes are not changeable and start out approved
            val changeable: Boolean = !(Cmp.Purpose.byId(id)?.mandatory ?: false),
            val approved: Boolean = !changeable
        ) : android.os.Parcelable {

            companion object CREATOR : Parcelable.Creator<PrenlyPurposes> {
                override fun createFromParcel(parcel: Parcel) = PrenlyPurposes(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<PrenlyPurposes?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(heading)
                dest.writeString(descriptionHtml)
                // Booleans travel as ints, 1 or 0; the reader treats any non-zero value as true.
                dest.writeInt(if (changeable) 1 else 0)
                dest.writeInt(if (approved) 1 else 0)
            }
        }
    }
}
