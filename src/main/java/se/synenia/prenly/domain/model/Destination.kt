/*
 * Models every place a link can open, for example the answer of DeepLinkParser.parse, as a sealed
 * hierarchy. Each object and class except Unknown also implements exactly one of TabDestination,
 * ScreenDestination or ReplicaDestination. This lets a when over those three interfaces plus
 * Unknown cover every case without an else branch.
 */
package se.synenia.prenly.domain.model

/** A place in the app that a link can open. */
sealed interface Destination {

    /** The start screen's tabs. */
    data object Home : TabDestination
    data object Settings : TabDestination
    data object Search : TabDestination
    data object MyContent : TabDestination
    data object Titles : TabDestination
    data object Podcast : TabDestination

    /** Screens opened over the start screen. */
    data object ChooseTitle : ScreenDestination
    data class Title(val titleId: Int) : ScreenDestination
    data class PodcastChannel(val channelSlug: String) : ScreenDestination
    data class PodcastChannelEpisode(val channelSlug: String, val episodeSlug: String) : ScreenDestination
    /**
     * Names the issue by IssueIdentifier, so both the title id and the issue id are needed to open
     * a section page.
     */
    data class SectionPage(val issueIdentifier: IssueIdentifier, val sectionId: Int) : ScreenDestination

    /** A publication, opened in the replica viewer. */
    data class LatestPublication(val titleId: Int) : ReplicaDestination
    data class Publication(val issueIdentifier: IssueIdentifier) : ReplicaDestination
    data class Article(val issueIdentifier: IssueIdentifier, val articleId: Int) : ReplicaDestination
    data class ReplicaSpread(val issueIdentifier: IssueIdentifier, val spreadNumber: Int, val pageNumbers: Int) : ReplicaDestination
    data class ReplicaOverview(val issueIdentifier: IssueIdentifier) : ReplicaDestination
    data class CollectiveWork(val issueIdentifier: IssueIdentifier) : ReplicaDestination

    /**
     * The answer for a link that matches no known place; it is in none of the three groups.
     */
    data object Unknown : Destination
}

sealed interface TabDestination : Destination

sealed interface ScreenDestination : Destination

sealed interface ReplicaDestination : Destination
