package se.synenia.media.reader.screens.adapter.items

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

/** An issue a row opens or downloads, with its cover and name for the screens that follow. */
data class PublicationPreviewBrowsableItem(
    val issueIdentifier: IssueIdentifier,
    val thumbnail: Media?,
    val itemName: String?,
)
