package se.synenia.media.reader.audio

import se.synenia.prenly.domain.model.Issue

fun Issue.firstSectionOrNull(articleId: Int) :String = this.getSectionsByArticleId(articleId)?.firstOrNull()?.name ?: ""
