package se.synenia.media.reader.replica.screens.state

import android.content.Context
import android.util.SparseIntArray
import java.util.EnumMap
import kotlinx.coroutines.rx3.awaitFirstOrNull
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.replica.screens.ReplicaAdAnchor
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.utils.IssueTitleFinder
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaSpread
import unnamed.AppContext
import unnamed.DebugLog
import unnamed.Handler2
import unnamed.JJ
import unnamed.uS

@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor(
    private val context: Context,
    private val containerHost: ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>,
    private val analyticsContextProvider: AnalyticContextProvider,
    private val adsManager: AdsManager,
    private val downloadIssue: DownloadIssueUseCase,
    private val configRepository: AppContext,
    private val crashlytics: uS = uS.a()
) : ReplicaScreenActionProcessor {
    private suspend fun buildPublicationData(
        publication: Issue,
        insertAttachments: Boolean = false,
        contextPublication: Issue? = null,
    ): ReplicaScreenData.PublicationData {
        val pages = collectPages(publication.identifier, publication.replicaSpreads)
        val spreads = collectSpreads(publication.identifier, publication.replicaSpreads)
        val ads = collectInterstitialAds(publication.titleId)
        val publicationPartNumbersById: SparseIntArray = mapPartNumbersById(publication)
        val interstitialPages: List<ReplicaItem> =
            pages.expandInterstitialAds(publication, ads, publicationPartNumbersById)
        val interstitialSpreads: List<ReplicaItem> =
            spreads.expandInterstitialAds(publication, ads, publicationPartNumbersById)

        val (
            pageInsertedPublicationItems: List<ReplicaItem>,
            spreadInsertedPublicationItems: List<ReplicaItem>,
        ) = if (insertAttachments && contextPublication != null) {
            collectInsertedPublications(contextPublication, publication.identifier)
        } else {
            emptyList<ReplicaItem>() to emptyList<ReplicaItem>()
        }

        val itemsMap = mapOf(
            ReplicaScreenMode.Page to (interstitialPages + pageInsertedPublicationItems),
            ReplicaScreenMode.Spread to (interstitialSpreads + spreadInsertedPublicationItems),
        ).toMap(EnumMap<ReplicaScreenMode, List<ReplicaItem>>(ReplicaScreenMode::class.java))

        val insertsMap = mapOf(
            ReplicaScreenMode.Page to pageInsertedPublicationItems,
            ReplicaScreenMode.Spread to spreadInsertedPublicationItems,
        ).toMap(EnumMap<ReplicaScreenMode, List<ReplicaItem>>(ReplicaScreenMode::class.java))

        val title = IssueTitleFinder.getAndSaveTitleForIssue(publication)

        return ReplicaScreenData.PublicationData(title, publication, itemsMap, ads, insertsMap)
    }

    internal suspend fun collectInsertedPublications(
        contextPublication: Issue,
        currentPublicationId: IssueIdentifier
    ): Pair<List<ReplicaItem>, List<ReplicaItem>> = withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorCollectInsertedPublicationsClosure2(contextPublication, currentPublicationId)
    )

    // A failed ad lookup is logged and yields no interstitial ads.
    private suspend fun collectInterstitialAds(titleId: Int): List<InterstitialAd>? = try {
        adsManager.interstitialAds(titleId).awaitFirstOrNull()?.interstitialAds
    } catch (ex: Exception) {
        DebugLog.log()
        null
    }

    internal suspend fun collectPages(
        publicationId: IssueIdentifier,
        spreads: List<ReplicaSpread>
    ): List<ReplicaPageItem> = withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorCollectPagesClosure2(spreads, publicationId)
    )

    internal suspend fun collectSpreads(
        publicationId: IssueIdentifier,
        spreads: List<ReplicaSpread>
    ): List<ReplicaSpreadItem> = withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorCollectSpreadsClosure2(spreads, publicationId)
    )

    private fun constructPositionData(
        f: Handler2 = DefaultReplicaScreenActionProcessorConstructPositionDataClosure
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> = ReplicaScreenMode.entries.associateWithTo(
        EnumMap<ReplicaScreenMode, ReplicaScreenPositionData>(ReplicaScreenMode::class.java)
    ) { f(it) }

    internal suspend fun <T : ReplicaAdAnchor> List<T>.expandInterstitialAds(
        publication: Issue,
        interstitialAds: List<InterstitialAd>?,
        publicationPartNumbersById: SparseIntArray
    ): List<ReplicaItem> = withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorExpandInterstitialAdsClosure2(
            this,
            interstitialAds,
            publicationPartNumbersById,
            this@DefaultReplicaScreenActionProcessor,
            publication
        )
    )

    companion object {
        private const val ATTACHMENTS_MAX_BUCKET_SIZE = 4
        private const val ISSUE_PREFETCH = 2

    }
}
