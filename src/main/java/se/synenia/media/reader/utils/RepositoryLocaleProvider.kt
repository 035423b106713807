/*
 * Applies one locale tag as the app's whole locale list through AppLocaleState.
 */
package se.synenia.media.reader.utils

import se.synenia.media.reader.config.locale.toLocaleList

import unnamed.AppLocaleState
import unnamed.LocaleProvider

object RepositoryLocaleProvider : LocaleProvider {
  override fun setAppLocale(locale: String) {
    AppLocaleState.setAppLocales(listOf(locale).toLocaleList())
  }
}
