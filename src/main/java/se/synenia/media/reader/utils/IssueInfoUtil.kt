/*
 * Wraps IssueInfo in an IssueInfoWriter and decodes JSON arrays of IssueInfo with the app's
 * default Json.
 */
package se.synenia.media.reader.utils

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import se.synenia.media.reader.database.IssueInfoWriter
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.prenly.domain.model.IssueInfo
import java.io.IOException

object IssueInfoUtil {


    fun IssueInfo.getSetter(): IssueInfoWriter =
        object : IssueInfoWriter(this) {
            // This differs from getWriter only in that commit calls doCommit(false) instead of the
            // writer's own commit.
            override fun commit() = doCommit(false)
        }

    fun IssueInfo.getWriter(): IssueInfoWriter =
        IssueInfoWriter(this)

    @Throws(IOException::class)
    fun readJsonList(pJsonString: String?): List<IssueInfo?>? {
        val json = Json.getDefaultJson()
        // Null input returns null, not an empty list.
        if (pJsonString == null) {
            return null
        }
        // Malformed JSON surfaces as an exception from decodeFromString to the caller.
        val list = json.decodeFromString(
            ListSerializer(IssueInfo.serializer()),
            pJsonString,
        ).toMutableList()
        // Any null entries are removed in place before the list is returned.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove()
            }
        }
        return list
    }

}
