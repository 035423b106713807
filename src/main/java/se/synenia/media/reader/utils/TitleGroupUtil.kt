/*
 * Parses a JSON array into TitleGroup objects with kotlinx.serialization. It returns null when the
 * input is null, or when decoding throws IllegalArgumentException after the stack trace has been
 * logged.
 */
package se.synenia.media.reader.utils

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TitleGroup

import unnamed.DebugLog
import unnamed.JsonFactory

object TitleGroupUtil {
  fun readJsonList(
    responseString: String?,
    titles: List<Title>
  ): List<TitleGroup>? {
    return try {
      val json = JsonFactory.jsonDefault(Json.Default)
      if (responseString == null) return null
      // Malformed JSON raises SerializationException, which is a subclass of
      // IllegalArgumentException, so it is caught below.
      json.decodeFromString(ListSerializer(TitleGroup.serializer()), responseString)
    } catch (e: IllegalArgumentException) {
      DebugLog.printStackTrace(e)
      null
    }
  }

  /**
   * Decodes in the same way as readJsonList, but takes no titles list.
   */
  fun readJsonListWithoutTitles(responseString: String?): List<TitleGroup>? {
    return try {
      val json = JsonFactory.jsonDefault(Json.Default)
      if (responseString == null) return null
      json.decodeFromString(ListSerializer(TitleGroup.serializer()), responseString)
    } catch (e: IllegalArgumentException) {
      DebugLog.printStackTrace(e)
      null
    }
  }
}
