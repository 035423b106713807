package se.synenia.media.reader.web

/**
 * Package candidates for opening Custom Tabs
 *
 * @property supportingPackage candidate which supports Custom Tabs, or null if none do
 * @property browserPackage default browser package, which may not support Custom Tabs
 */
internal data class CustomTabsSupport(val supportingPackage: String?, val browserPackage: String?)
