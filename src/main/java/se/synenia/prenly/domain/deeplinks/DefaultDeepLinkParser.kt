/*
 * Turns an app deep-link URI into a navigation Destination by matching its path segments against a
 * fixed list of slash-separated patterns. parse hands the URI to parseUri on an IO thread and
 * delivers the result on the Android main thread. parseUri tries each pattern through
 * matchSegments, which returns a Matcher holding the captured `{name}` values. The get helpers
 * then read and convert those values. A missing or unparsable value yields Destination.Unknown
 * rather than an error.
 */
package se.synenia.prenly.domain.deeplinks

import android.net.Uri
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.annotation.Singleton
import se.synenia.prenly.domain.model.Destination
import se.synenia.prenly.domain.model.IssueIdentifier

@Singleton
class DefaultDeepLinkParser : DeepLinkParser {

    /**
     * Any exception thrown inside parseUri becomes Destination.Unknown, so the Single never
     * signals an error to subscribers.
     */
    override fun parse(uri: Uri): Single<Destination> =
        Single.just(uri)
            .map { parseUri(it) }
            .onErrorReturnItem(Destination.Unknown)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Patterns that have the same number of segments always differ in at least one literal
     * segment, so at most one pattern can match a given path. For example, the 8-segment patterns
     * differ by "a", "s" or "r" at index 3.
     */
    private fun parseUri(uri: Uri): Destination {
        // A URI with no path, such as a bare host, maps to Home instead of Unknown.
        val pathSegments = uri.pathSegments.takeUnless { it.isEmpty() }
        if (pathSegments == null) {
            return Destination.Home
        }
        matchSegments("settings", pathSegments)?.let { return Destination.Settings }
        matchSegments("search", pathSegments)?.let { return Destination.Search }
        matchSegments("user/my-content", pathSegments)?.let { return Destination.MyContent }
        matchSegments("titles", pathSegments)?.let { return Destination.Titles }
        matchSegments("titles/preferred/choose", pathSegments)?.let { return Destination.ChooseTitle }
        // A path that matches but has a non-integer id still ends the search. For example,
        // "title/news/abc" returns Unknown and does not fall through to later patterns.
        matchSegments("title/{title_slug}/{title_id}", pathSegments)?.let { title ->
            return Destination.Title(getTitleId(title) ?: return Destination.Unknown)
        }
        matchSegments("podcasts", pathSegments)?.let { return Destination.Podcast }
        matchSegments("podcasts/{channel_slug}/episodes", pathSegments)?.let { channel ->
            return Destination.PodcastChannel(getChannelSlug(channel) ?: return Destination.Unknown)
        }
        matchSegments("podcasts/{channel_slug}/episodes/{episode_slug}", pathSegments)?.let { episodePath ->
            return Destination.PodcastChannelEpisode(
                getChannelSlug(episodePath) ?: return Destination.Unknown,
                getEpisodeSlug(episodePath) ?: return Destination.Unknown,
            )
        }
        matchSegments("p/{title_slug}/latest/{title_id}", pathSegments)?.let { latest ->
            return Destination.LatestPublication(getTitleId(latest) ?: return Destination.Unknown)
        }
        matchSegments("p/{title_slug}/{issue_slug}/p/{title_id}/{issue_uid}", pathSegments)?.let { publication ->
            return Destination.Publication(getIssueIdentifier(publication) ?: return Destination.Unknown)
        }
        matchSegments("p/{title_slug}/{issue_slug}/a/{article_slug}/{title_id}/{issue_uid}/{article_id}", pathSegments)?.let { article ->
            return Destination.Article(
                getIssueIdentifier(article) ?: return Destination.Unknown,
                getArticleId(article) ?: return Destination.Unknown,
            )
        }
        matchSegments("p/{title_slug}/{issue_slug}/s/{section_slug}/{title_id}/{issue_uid}/{section_id}", pathSegments)?.let { section ->
            return Destination.SectionPage(
                getIssueIdentifier(section) ?: return Destination.Unknown,
                getSectionId(section) ?: return Destination.Unknown,
            )
        }
        // Page numbers are reduced to the first page of the range by getPageNumbers. For example,
        // "r/3/4-5/…" gives spread 3 and page 4.
        matchSegments("p/{title_slug}/{issue_slug}/r/{spread_number}/{page_numbers}/{title_id}/{issue_uid}", pathSegments)?.let { replica ->
            return Destination.ReplicaSpread(
                getIssueIdentifier(replica) ?: return Destination.Unknown,
                getSpreadNumber(replica) ?: return Destination.Unknown,
                getPageNumbers(replica) ?: return Destination.Unknown,
            )
        }
        matchSegments("p/{title_slug}/{issue_slug}/o/{title_id}/{issue_uid}", pathSegments)?.let { replica ->
            return Destination.ReplicaOverview(getIssueIdentifier(replica) ?: return Destination.Unknown)
        }
        matchSegments("p/{title_slug}/{issue_slug}/c/{title_id}/{issue_uid}", pathSegments)?.let { collective ->
            return Destination.CollectiveWork(getIssueIdentifier(collective) ?: return Destination.Unknown)
        }
        return Destination.Unknown
    }

    /**
     * Matches the path segments against a "/"-separated pattern. A `{name}` segment captures the
     * trimmed path segment under `name`, `*` accepts any segment, anything else must match exactly.
     */
    private fun matchSegments(
        pattern: String,
        pathSegments: List<String>,
    ): Matcher? {
        // The length check comes first, so a pattern can only match a path with exactly the same
        // number of segments. Extra or missing segments return null before any capture happens.
        val patternSegments = pattern.split("/")
        if (pathSegments.size != patternSegments.size) {
            return null
        }
        val parameters = mutableMapOf<String, String>()
        patternSegments.forEachIndexed { index, patternSegment ->
            val actualSegment = pathSegments[index].trim()
            when {
                patternSegment.startsWith("{") && patternSegment.endsWith("}") -> {
                    val parameter = patternSegment.substring(1, patternSegment.length - 1)
                    // If a parameter name appears twice in one pattern, the later segment
                    // overwrites the earlier capture.
                    parameters[parameter] = actualSegment
                }

                patternSegment == "*" -> Unit

                patternSegment != actualSegment -> return null
            }
        }
        return Matcher(parameters)
    }

    private fun uriMatcher(
        patternStr: String,
        uri: Uri,
        block: (Matcher) -> Destination? = { null },
    ): Destination? {
        return matchSegments(patternStr, uri.pathSegments)?.let { matcher ->
            return block(matcher) ?: Destination.Unknown
        }
    }

    /**
     * As a value class, Matcher is represented at runtime by its map wherever the compiler can
     * unbox it.
     */
    @JvmInline
    value class Matcher(
        val parameters: Map<String, String> = emptyMap(),
    )

    private fun getIssueId(m: Matcher): String? {
        /**
         * A null, empty or whitespace-only issue_uid is treated as absent.
         */
        return m.parameters[ISSUE_UID].takeUnless { it.isNullOrBlank() }
    }

    private fun getTitleId(m: Matcher): Int? {
        return m.parameters[TITLE_ID]?.toIntOrNull()
    }

    /**
     * Returns null unless the title id parses as an Int and the issue uid is non-blank. Callers
     * turn that null into Destination.Unknown.
     */
    private fun getIssueIdentifier(m: Matcher): IssueIdentifier? {
        return IssueIdentifier(
            getTitleId(m) ?: return null,
            getIssueId(m) ?: return null,
        )
    }

    /**
     * Keeps only the first number of a dash-separated range. "12-13" gives 12, "7" gives 7, and
     * "x-13" or a blank value gives null.
     */
    private fun getPageNumbers(s: Matcher): Int? = s.parameters[PAGE_NUMBERS].takeUnless { it.isNullOrBlank() }?.split("-")?.first()?.toIntOrNull()

    private fun getArticleId(s: Matcher): Int? {
        // toIntOrNull returns null for non-numeric text and for values outside Int range, such as
        // "99999999999".
        return s.parameters[ARTICLE_ID]?.toIntOrNull()
    }

    private fun getSectionId(s: Matcher): Int? {
        return s.parameters[SECTION_ID]?.toIntOrNull()
    }

    private fun getSpreadNumber(s: Matcher): Int? {
        return s.parameters[SPREAD_NUMBER]?.toIntOrNull()
    }

    private fun getEpisodeSlug(s: Matcher): String? {
        return s.parameters[EPISODE_SLUG]
    }

    private fun getChannelSlug(s: Matcher): String? {
        return s.parameters[CHANNEL_SLUG]
    }

    /**
     * Each key must be spelled exactly like the name inside braces in the parseUri patterns.
     * Otherwise the lookup finds nothing and the route resolves to Unknown.
     */
    companion object {
        private const val TITLE_ID = "title_id"
        private const val ISSUE_UID = "issue_uid"
        private const val PAGE_NUMBERS = "page_numbers"
        private const val ARTICLE_ID = "article_id"
        private const val SECTION_ID = "section_id"
        private const val SPREAD_NUMBER = "spread_number"
        private const val CHANNEL_SLUG = "channel_slug"
        private const val EPISODE_SLUG = "episode_slug"
    }
}
