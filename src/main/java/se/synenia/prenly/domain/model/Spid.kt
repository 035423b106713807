/*
 * Extends Auth with an optional Config that carries an API environment string and a pair of OAuth2
 * client IDs. Two Spid objects are equal only when Auth's own equality holds and their configs are
 * equal, which data classes compare field by field. Config and Oauth2 write themselves to a Parcel
 * by hand. Config writes its string and then has Oauth2 append its two strings, so the CREATORs
 * must read the fields back in exactly that order.
 */
package se.synenia.prenly.domain.model

import android.os.Parcel
import android.os.Parcelable

class Spid(
    enabled: Boolean,
    showLogin: Boolean,
    required: Boolean,
    val config: Config?
) : Auth(enabled, showLogin, required) {

    override fun equals(other: Any?): Boolean {
        // Auth's comparison runs first and short-circuits, so the Spid-specific check only runs
        // after the shared flags match.
        val isEqual = super.equals(other)
        if (!isEqual) return false

        return other is Spid && this.config == other.config
    }

    data class Config(
        val apiEnvironment: String,
        val oauth2: Oauth2
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(apiEnvironment)
            // Oauth2's two strings are appended straight after apiEnvironment, so the whole Config
            // takes three strings in the parcel.
            oauth2.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
                override fun createFromParcel(`in`: Parcel): Config {
                    // Reads in write order: the environment first, then Oauth2.CREATOR consumes
                    // the next two strings; a null string read here throws on the !!.
                    return Config(`in`.readString()!!, Oauth2.CREATOR.createFromParcel(`in`))
                }

                override fun newArray(size: Int): Array<Config?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Oauth2(
        val publicClientId: String,
        val serverClientId: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.publicClientId)
            dest.writeString(this.serverClientId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Oauth2> = object : Parcelable.Creator<Oauth2> {
                override fun createFromParcel(`in`: Parcel): Oauth2 {
                    // Positional reads mirror writeToParcel; swapping the order on either side
                    // would silently exchange the public and server IDs.
                    return Oauth2(`in`.readString()!!, `in`.readString()!!)
                }

                override fun newArray(size: Int): Array<Oauth2?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
