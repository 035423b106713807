package unnamed

import kotlinx.serialization.json.Json
import se.synenia.media.reader.utils.serialization.getDefaultJson

/** Gives the reader's default [Json] format (the reader's and the domain's serializers). */
object JsonFactory {
    @JvmStatic
    fun jsonDefault(format: Json.Default): Json = format.getDefaultJson()
}
