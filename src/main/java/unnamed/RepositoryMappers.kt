/*
 * Top-level functions copy each transfer object into its domain type field by field, and the
 * grouped objects wrap them as RxJava Function values for the repository's streams. Several values
 * are the same instance under another name: the EmptyResponse mapper serves four calls and the
 * issue list mapper serves four. Nested optional parts such as thumbnails, audio info or search
 * sections are mapped only when present, and null stays null. No state is kept, so every mapper
 * can be used from any stream. Only the episode mapping can throw on well-formed objects, when a
 * publish date does not parse.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import org.joda.time.LocalDate
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import se.synenia.prenly.domain.model.ArticleAudio
import se.synenia.prenly.domain.model.ArticleAudioInfo
import se.synenia.prenly.domain.model.Audio
import se.synenia.prenly.domain.model.CustomContent
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Favorites
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.IssuePart
import se.synenia.prenly.domain.model.Me
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastEpisodeAudio
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Teaser
import se.synenia.prenly.domain.model.TemplateInfo
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TitleSharing
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.archive.ArchiveSearchEntry
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType
import se.synenia.prenly.domain.model.archive.SearchArticle
import se.synenia.prenly.domain.model.archive.SearchIssue
import se.synenia.prenly.domain.model.archive.SearchReplica
import se.synenia.prenly.domain.model.archive.SearchSection
import se.synenia.prenly.domain.model.archive.SearchTitle
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.model.startpage.StartPageArticle
import se.synenia.prenly.domain.response.EmptyResponse
import se.synenia.prenlyapi.api.model.ArchiveSearchEntryTO
import se.synenia.prenlyapi.api.model.ArchiveSearchResultTO
import se.synenia.prenlyapi.api.model.AudioTO
import se.synenia.prenlyapi.api.model.AvailableTitlesListResponseTO
import se.synenia.prenlyapi.api.model.AvailableTitlesTO
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO
import se.synenia.prenlyapi.api.model.IssueListTO
import se.synenia.prenlyapi.api.model.IssueMetaDataResponseTO
import se.synenia.prenlyapi.api.model.IssueSummaryTO
import se.synenia.prenlyapi.api.model.IssueTO
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.MediaTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeAudioTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeTO
import se.synenia.prenlyapi.api.model.PodcastStartPageEpisodeResultTO
import se.synenia.prenlyapi.api.model.PodcastTO
import se.synenia.prenlyapi.api.model.TemplateResponseTO
import se.synenia.prenlyapi.api.model.TitleTransferListTO
import se.synenia.prenlyapi.api.model.TransferredFavoritesTO
import se.synenia.prenlyapi.api.model.appconfig.CustomStringTO
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.startpage.StartPageArticleDataTO

// The repository's mappings of the REST answers (transfer objects) to the domain model.

object FavoritesMappers {
    /**
     * The answer body is ignored and the EmptyResponse object is returned. The same instance
     * serves removeFavorites, access and logout, so a change here changes all four.
     */
    val addFavorites = Function<Unit, EmptyResponse> { EmptyResponse }
    val removeFavorites = addFavorites
    /**
     * Each episode goes through toPodcastEpisode, so one unparsable publishDate fails the whole
     * list.
     */
    val podcastEpisodes = Function<List<PodcastEpisodeTO>, List<PodcastEpisode>> { it.map(::toPodcastEpisode) }
    /**
     * Wraps toIssueInfos; carouselIssues, latestIssues and historicalIssues are this same
     * instance.
     */
    val issues = Function(::toIssueInfos)
    /**
     * Only the title ids are kept from the answer.
     */
    val transferFavorites = Function<TransferredFavoritesTO, TransferredFavorites> { TransferredFavorites(it.titleIds) }
}

object ListMappers {
    /**
     * Access answers carry nothing, so they reuse the EmptyResponse mapper.
     */
    val access = FavoritesMappers.addFavorites
    val podcasts = Function<List<PodcastTO>, List<Podcast>> { it.map(::toPodcast) }
    val carouselIssues = FavoritesMappers.issues
    val latestIssues = FavoritesMappers.issues
}

object SettingsMappers {
    /**
     * Arguments are positional: hash, file size, duration, then url.
     */
    val articleAudio = Function<ArticleAudioTO, ArticleAudio> { ArticleAudio(it.hash, it.fileSize, it.duration, it.url) }
    /**
     * The provider of the transfer object is not carried over; PushSettingsCallable sets it back
     * to FCM when sending. Each topic keeps its id, name and subscribed flag.
     */
    val pushNotificationSettings = Function<PushRegistrationSettingsTO, PushRegistrationSettings> { settings ->
        PushRegistrationSettings(settings.notify, settings.token,
            settings.topics.map { PushRegistrationSettings.Topic(it.id, it.name, it.subscribed) }, settings.silentPushTitleIds)
    }
    /**
     * mapValues keeps every key, so lookups by string key work the same on both maps.
     */
    val customStrings = Function<Map<String, CustomStringTO>, Map<String, CustomContent>> { strings ->
        strings.mapValues { (_, string) ->
            val type = when (string.type) {
                CustomStringTO.StringType.URL -> CustomContent.StringType.URL
                CustomStringTO.StringType.TEXT -> CustomContent.StringType.TEXT
                // The domain constant is spelled without the underscore.
                CustomStringTO.StringType.HTML_TEXT -> CustomContent.StringType.HTMLTEXT
            }
            // The value text is passed through unchanged for all three types.
            CustomContent(type, string.value)
        }
    }
    /**
     * Previous and current title ids are passed as given, in that order.
     */
    val titleTransferList = Function<TitleTransferListTO, FavoriteTransferList> {
        FavoriteTransferList(it.previousTitleIds, it.currentTitleIds)
    }
}

object ContentMappers {
    val podcast = Function(::toPodcast)
    /**
     * Issue details are copied from the outer data onto the component, and each article keeps its
     * own title and issue ids. A missing thumbnail or audio stays null, and audio is reduced to
     * duration and file size.
     */
    val startPageComponentArticles = Function<StartPageArticleDataTO, ArticlesComponentData> { data ->
        ArticlesComponentData(data.titleId, data.issueId, data.issueName, data.publicationDate, data.articles.map {
            StartPageArticle(it.id, it.titleId, it.issueId, it.headline, it.excerpt, it.pageNo, it.sectionName,
                it.thumbnail?.let(::toMedia), it.audio?.let { audio -> ArticleAudioInfo(audio.duration, audio.fileSize) })
        })
    }
    val historicalIssues = FavoritesMappers.issues
    /**
     * The titles list is unwrapped from the response and each entry goes through toTitle.
     */
    val titles = Function<AvailableTitlesListResponseTO, List<Title>> { it.titles.map(::toTitle) }
}

object EpisodeMappers {
    val podcastEpisode = Function(::toPodcastEpisode)
    /**
     * Each episode's audio is reduced to duration and size by toAudio, while audioUrl is kept as
     * its own field.
     */
    val startPagePodcastEpisodes = Function<PodcastStartPageEpisodeResultTO, List<PodcastStartPageEpisode>> { result ->
        result.episodes.map {
            PodcastStartPageEpisode(it.slug, it.guid, it.channelSlug, it.channelTitle, it.coverImageUrl, it.title,
                it.description, it.category, it.publishDate, it.episodeNumber, it.isPremium, it.showPremiumLabel,
                toAudio(it.audio), it.audioUrl)
        }
    }
    /**
     * The mapped issues are paired with the response's totalCount.
     */
    val issueCollection = Function<IssueListTO, IssueCollectionResult> { IssueCollectionResult(toIssueInfos(it), it.totalCount) }
    /**
     * Each hit goes through toSearchEntry, and totalCount is copied from the response.
     */
    val searchArchive = Function<ArchiveSearchResultTO, ArchiveSearchResult> {
        ArchiveSearchResult(it.searchResults.map(::toSearchEntry), it.totalCount)
    }
}

object AudioMappers {
    val podcastEpisodeAudio = Function<PodcastEpisodeAudioTO, PodcastEpisodeAudio> { PodcastEpisodeAudio(it.audioUrl) }
    val logout = FavoritesMappers.addFavorites
    /**
     * Each teaser keeps only its article id and headline.
     */
    val issueMetadata = Function<IssueMetaDataResponseTO, IssueMetaData> { response ->
        val meta = response.meta
        IssueMetaData(meta.issueId, meta.issueDescription, meta.issueLabel, meta.articleCount,
            meta.teasers.map { Teaser(it.articleId, it.headline) }, meta.headline)
    }
    /**
     * Same instance as SettingsMappers.pushNotificationSettings.
     */
    val pushSettings = SettingsMappers.pushNotificationSettings
}

/**
 * The fingerprint values go to the underscore-named parameters of Media.
 */
fun toMedia(media: MediaTO) = Media(
    checksum = media.checksum,
    thumbnailUrl = media.thumbnailUrl,
    _thumbnailUrlFingerprint = media.thumbnailUrlFingerprint,
    url = media.url,
    _urlFingerprint = media.urlFingerprint,
)

/**
 * The second IssueInfo argument is always 0. A part without firstArticleId or firstSpreadId gets
 * -1 there, so a part with neither becomes (id, name, -1, -1, thumbnail). mainIssues is always
 * mapped to a list, while insertIssues stays null when the answer has none.
 */
fun toIssueInfos(issues: IssueListTO): List<IssueInfo> = issues.issues.map { issue: IssueTO ->
    IssueInfo(issue.id, 0, issue.titleId, issue.name, issue.slug, issue.publicationDate, issue.lastModified,
        issue.thumbnail?.let(::toMedia),
        issue.parts.map { IssuePart(it.id, it.name, it.firstArticleId ?: -1, it.firstSpreadId ?: -1, it.thumbnail?.let(::toMedia)) },
        issue.mainIssues.map(::toInsertIssue), issue.insertIssues?.map(::toInsertIssue))
}

/**
 * Summaries of main and insert issues share this one shape.
 */
private fun toInsertIssue(issue: IssueSummaryTO) =
    InsertIssue(issue.titleId, issue.issueId, issue.issueName, issue.publicationDate, issue.thumbnail?.let(::toMedia))

/**
 * Only duration and file size are kept; the URL lives on the owning object.
 */
private fun toAudio(audio: AudioTO) = Audio(audio.duration, audio.fileSize)

private fun toPodcast(podcast: PodcastTO) = Podcast(podcast.id, podcast.title, podcast.slug, podcast.description,
    podcast.author, podcast.isPremium, podcast.showPremiumLabel, podcast.category, podcast.coverImageUrl, podcast.coverColors)

/**
 * Joda's LocalDate.parse reads the ISO local date form and throws IllegalArgumentException on
 * other text. The failure reaches the stream that runs the mapper.
 */
private fun toPodcastEpisode(episode: PodcastEpisodeTO) = PodcastEpisode(episode.slug, episode.guid, episode.title,
    episode.description, episode.descriptionHtml, episode.coverImageUrl, episode.episodeNumber,
    LocalDate.parse(episode.publishDate), toAudio(episode.audio), episode.audioUrl, episode.isPremium, episode.showPremiumLabel)

/**
 * Named arguments guard against swapping the many boolean flags. Three fields are renamed: locale
 * becomes localeIdentifier and sortorder becomes sortOrder. The two sharing flags are folded into
 * TitleSharing.
 */
private fun toTitle(title: AvailableTitlesTO) = Title(
    id = title.id,
    name = title.name,
    localeIdentifier = title.locale,
    defaultTemplateId = title.defaultTemplateId,
    type = title.type,
    slug = title.slug,
    description = title.description,
    sortOrder = title.sortorder,
    isUserSearchable = title.isUserSearchable,
    preselectedInArchive = title.isPreselectedInArchive,
    preselectedInAutomaticDownloads = title.isPreselectedInAutomaticDownloads,
    isVisibleInArchive = title.isVisibleInArchive,
    isUserPreferredOption = title.isUserPreferredOption,
    isVisibleInAutomaticDownloads = title.isVisibleInAutomaticDownloads,
    isEnabledInTitlePages = title.isEnabledInTitlePages,
    relativePath = title.relativePath,
    thumbnail = title.thumbnail?.let(::toMedia),
    logo = title.logo?.let(::toMedia),
    sharing = TitleSharing(title.isArticleSharingAllowed, title.isSpreadSharingAllowed),
)

/**
 * Every nested part of a hit is optional and is built only when present, so an article hit can
 * have null replica and title.
 */
private fun toSearchEntry(entry: ArchiveSearchEntryTO) = ArchiveSearchEntry(
    entry.description, entry.excerpt, entry.headline, entry.type,
    entry.issue?.let { SearchIssue(it.id, it.publicationDate) },
    entry.section?.let { SearchSection(it.id, it.name) },
    entry.replica?.let { SearchReplica(it.spreadId, it.spreadNo, it.pageNo) },
    entry.article?.let { SearchArticle(it.id, it.articleVersionId, it.spreadNo, it.pageNo, it.authors) },
    entry.title?.let { SearchTitle(it.id, it.name) },
    entry.hitBoxes.map {
        // A box with a word is a SearchWord of that word; otherwise it is a SearchHit of the box's
        // type. A box with word null and type "x" becomes SearchHit("x").
        val type = it.word?.let(ReplicaPageBoxType::SearchWord) ?: ReplicaPageBoxType.SearchHit(it.type)
        // The stroke is set to Show for every box from a search answer.
        ReplicaPageBox(it.left, it.top, it.width, it.height, type, strokeVisibility = ReplicaPageBox.Visibility.Show)
    },
    entry.media?.let(::toMedia),
)

/** The user of a `me` answer, with the event data and favourite titles it holds. */
fun toMe(me: MeTO) = Me(me.isLoggedIn, User(me.basicUserInfo.accountId), me.globalEventData, Favorites(me.favoritesTO.titleIds))

/** The templates of the title [titleId]. */
fun toTemplateInfos(response: TemplateResponseTO, titleId: Int): List<TemplateInfo> =
    response.templates.map { TemplateInfo(it.id, it.name, it.checksum, it.lastModified, titleId) }

/** The interstitial ads of the title [titleId]. */
fun toTitleInterstitialAd(response: InterstitialAdsResponseTO, titleId: Int) = TitleInterstitialAd(titleId,
    response.interstitialAds.map {
        // Missing pages or parts become empty lists, and each ad is tagged with the title id it
        // was asked for.
        InterstitialAd(it.uid, it.name, it.pages.orEmpty(), it.parts.orEmpty(), titleId, it.scriptPortrait, it.scriptLandscape)
    })
