/*
 * Supplies an optional SSL configuration; disabledProvider always returns null.
 */
package se.synenia.media.reader.base.ssl

interface PrenlySSLConfigurationProvider {

	val sslData: PrenlySSLConfiguration?

	companion object {

		val disabledProvider = object : PrenlySSLConfigurationProvider {
			override val sslData: PrenlySSLConfiguration?
				get() = null
		}
	}
}
