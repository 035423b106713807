package se.synenia.media.reader.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.nio.charset.StandardCharsets
import java.util.UUID
import org.koin.core.annotation.Single

@Single(binds = [DeviceUuidFactory::class])
class PrenlyDeviceUuidFactory (private val context: Context) : DeviceUuidFactory {

    private val _deviceUUID : UUID by lazy {
        resolveDeviceUuid()
    }

    override fun getDeviceUuid() = _deviceUUID

    private fun resolveDeviceUuid(): UUID {

        val deviceUuidSharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        val id = deviceUuidSharedPreferences.getString(PREFS_DEVICE_ID, null)?.let {
            UUID.fromString(it)
        }

        if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            return id
        }

        // resolve a new uuid value
        val androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)

        // When ANDROID_ID equals the shared value, the telephony id is used instead. If that is
        // null too, a random UUID is stored, which stays fixed only while the prefs file survives.
        val uuid = if (COMMON_DEVICE_ID == androidId) {
            // Android id is the value shared by many devices, use the telephony device id instead
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId?.let {
                UUID.nameUUIDFromBytes(it.toByteArray(StandardCharsets.UTF_8))
            }
        } else {
            // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same id always maps
            // to the same UUID.
            UUID.nameUUIDFromBytes(androidId.toByteArray(StandardCharsets.UTF_8))
        } ?: UUID.randomUUID()

        // commit() writes synchronously, so the value is on disk before it is returned.
        deviceUuidSharedPreferences.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit()

        return uuid
    }

    companion object {
        private val COMMON_DEVICE_ID = "9774d56d682e549c" // known fixed value
        private val PREFS_FILE = "device_id.xml"
        private val PREFS_DEVICE_ID = "device_id"
    }
}
