/*
 * Holds one article shown on a start page, with optional page, section, thumbnail and audio;
 * hasAudio is true exactly when audio is present.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.ArticleAudioInfo
import se.synenia.prenly.domain.model.Media

data class StartPageArticle(
    val id: Long,
    val titleId: Int,
    val issueId: String,
    val headline: String,
    val excerpt: String,
    val pageNumber: Int?,
    val sectionName: String?,
    val thumbnail: Media?,
    val audio: ArticleAudioInfo?,
) {
    val hasAudio: Boolean
        get() = audio != null
}
