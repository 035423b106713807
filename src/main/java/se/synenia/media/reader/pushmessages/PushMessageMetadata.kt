/*
 * Holds a push message's identifiers and display text as a Parcelable so it can be passed in
 * intents or bundles. The optional custom-tab base Uri goes through a custom Parceler that stores
 * it as a string.
 */
package se.synenia.media.reader.pushmessages

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
data class PushMessageMetadata(val uid: String,
                               val sentAt: String,
                               val title: String?,
                               val body: String,
                               @TypeParceler<Uri?, UriParcelerWorkaround> val customTabBaseUri: Uri? = null) : Parcelable {
    object UriParcelerWorkaround : Parceler<Uri?> {
        /**
         * A null Uri is written as a null string.
         */
        override fun Uri?.write(parcel: Parcel, flags: Int) {
            parcel.writeString(this?.toString())
        }

        override fun create(parcel: Parcel): Uri? {
            // A null string reads back as null. Any other string is turned back into a Uri with
            // Uri.parse.
            return parcel.readString()?.let { Uri.parse(it) }
        }
    }
}
