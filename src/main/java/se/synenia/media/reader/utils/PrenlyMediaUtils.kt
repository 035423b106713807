/*
 * Groups small media helpers on one object: checking for local media files and their sizes,
 * building the media base URL, and reading a stream into a string. The URL builder prefers the
 * host from SyneniaContentApi and otherwise falls back to the injected configuration's JSON-RPC
 * base URL. Koin therefore needs ApiConfiguration registered before that method is first called.
 */
package se.synenia.media.reader.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import se.synenia.media.reader.net.SyneniaContentApi

import unnamed.ApiConfiguration

object PrenlyMediaUtils : KoinComponent {

  /**
   * Koin resolves this lazily on first access.
   */
  private val apiConfiguration: ApiConfiguration by inject()

  /**
   * Get File size.
   * @param path path of the file
   * @return the file length, or 0 if the path is not a file
   */
  fun getMediaFileSize(path: String): Long {
    val file = File(path)
    return if (file.isFile) {
      file.length()
    } else 0L
  }

  /**
   * For host "h" and titleId 7 the result is "h/api/v2/media/get/7/". A titleId of -1 leaves the
   * title segment off.
   */
  fun getPrenlyMediaBaseUrl(titleId: Int) =
    (SyneniaContentApi.getMediaHost()
        ?.let { mediaHost -> "$mediaHost/api/v2/media/get/" }
      ?: "${apiConfiguration.baseJsonRpcUrl}media/get/")
        .let { baseUrl ->
          if (titleId != -1) {
            "$baseUrl$titleId/"
          } else {
            baseUrl
          }
        }

  fun mediaExists(path: String): Boolean {
    val file = File(path)
    return file.exists()
  }

  fun readString(inputStream: InputStream): String {
    return try {
      val out = ByteArrayOutputStream()
      val buffer = ByteArray(1024)
      var len: Int
      // Copies in 1 KB chunks until read returns -1. Any IOException yields an empty string, so a
      // failure looks the same as an empty stream. The stream is not closed here.
      while (inputStream.read(buffer).also { len = it } != -1) {
        out.write(buffer, 0, len)
      }
      out.toString("UTF-8")
    } catch (e: IOException) {
      ""
    }
  }

}
