package se.synenia.prenly.domain.model

/** A media file of an issue, to be downloaded into that issue's folder. */
data class IssueMedia(
    @JvmField val issueId: IssueIdentifier,
    @JvmField val media: Media,
)
