package se.synenia.media.reader.activity

import se.synenia.media.reader.model.articlereader.DocumentFragment
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

/**
 * What [SlideshowActivity.startActivity] hands over to the slideshow it starts: the article's media
 * fragments, the one to show first and whether the article is being read aloud.
 */
data class SlideshowActivityParams(
    val issue: Issue,
    val article: Article,
    val documentFragments: List<DocumentFragment>,
    val isReading: Boolean,
    val startItem: Int,
)
