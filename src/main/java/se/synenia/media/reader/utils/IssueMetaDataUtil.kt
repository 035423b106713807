/*
 * Decodes IssueMetaData from a string, an InputStream or an okio BufferedSource with the app's
 * default Json. The string path catches any failure, logs it and returns null. The stream paths
 * pass IO and serialization exceptions on to the caller. Null input returns null in every case.
 */
package se.synenia.media.reader.utils

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import okio.BufferedSource
import okio.buffer
import okio.source
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.prenly.domain.model.IssueMetaData
import java.io.IOException
import java.io.InputStream
import unnamed.LogHolder

object IssueMetaDataUtil {

    fun fromJson(pJson: String?): IssueMetaData? {
        if (pJson == null) {
            return null
        }

        try {
            // A nullable serializer lets a JSON literal null decode to null instead of failing.
            return Json.getDefaultJson().decodeFromString(IssueMetaData.serializer().nullable, pJson)
        } catch (task: Exception) {
            LogHolder.log.e()
            return null
        }
    }

    @Throws(IOException::class, SerializationException::class)
    fun readJson(pInputStream: InputStream?): IssueMetaData? {
        if (pInputStream == null) {
            return null
        }
        // Wraps the stream in a buffered okio source, and the overload below closes it, which
        // closes the underlying stream too.
        return readJson(pInputStream.source().buffer())
    }

    @Throws(IOException::class, SerializationException::class)
    fun readJson(source: BufferedSource?): IssueMetaData? {
        if (source == null) {
            return null
        }
        // use closes the source after decoding, also when decoding throws.
        return source.use {
            Json.getDefaultJson().decodeFromBufferedSource(IssueMetaData.serializer(), source)
        }
    }
}
