/*
 * Pairs a Page with an integer position.
 */
package se.synenia.prenly.domain.model

data class PageInfo(val page: Page, val position: Int)
