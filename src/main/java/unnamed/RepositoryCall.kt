package unnamed

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.Callable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.BundleResponse
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.ProductPurchaseValidationParams
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.TemplateInfo
import se.synenia.prenly.domain.model.TitleGroup
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.TemplateResponseTO
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO

// The repository's lambdas, each class holding the cases (numbered as the decompiled classes were) that
// PrenlyRepositoryImpl builds, and its legacy calls below api/v2/.

private fun unknownCase(caseId: Int): Nothing = throw IllegalArgumentException("No case $caseId")

/** The legacy answers are read leniently: fields the app doesn't know are skipped. */
private val answerJson = Json(Json.getDefaultJson()) {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/** 12: asks for a support code for the device info; 13: sends a store purchase to be validated. */
class RepositoryCall(private val caseId: Int, private val repository: PrenlyRepositoryImpl, private val argument: Any) :
    () -> ApiResult {
    override fun invoke(): ApiResult = when (caseId) {
        12 -> repository.configHolder.execute(ApiRequest("POST", "device/support-code", mapOf("data" to argument)), false)
        13 -> {
            val purchase = argument as PurchaseValidationParams
            val params = mutableMapOf<String, Any?>("package_name" to purchase.packageName, "payload" to purchase.purchaseToken)
            purchase.productIds.firstOrNull()?.let { params["product_name"] = it }
            (purchase as? ProductPurchaseValidationParams)?.let { params["resource_id"] = it.resourceId }
            repository.configHolder.execute(ApiRequest("POST", "device/purchase", params), false)
        }
        else -> unknownCase(caseId)
    }
}

/** 18: asks for the title groups. */
class RepositoryTask(private val repository: PrenlyRepositoryImpl, private val caseId: Int) : () -> ApiResult {
    override fun invoke(): ApiResult =
        if (caseId == 18) repository.configHolder.execute(ApiRequest("GET", "title-groups"), false) else unknownCase(caseId)
}

/** Asks for the whole issue. */
class IssueRequest(
    private val repository: PrenlyRepositoryImpl,
    private val identifier: IssueIdentifier,
    private val backgroundCall: Boolean,
) : () -> ApiResult {
    override fun invoke() = repository.configHolder.execute(
        ApiRequest("GET", "titles/${identifier.titleId}/issues/${identifier.issueId}"), backgroundCall)
}

/** 0: asks for articles of an issue with their documents. */
class ArticleDocumentRequest(
    private val caseId: Int,
    private val repository: PrenlyRepositoryImpl,
    private val issueId: String,
    private val articleIds: Collection<Int>,
    private val backgroundCall: Boolean,
) : () -> ApiResult {
    override fun invoke(): ApiResult = if (caseId == 0) {
        repository.configHolder.execute(
            ApiRequest("GET", "issues/$issueId/articles", mapOf("article_ids" to articleIds.joinToString(","))), backgroundCall)
    } else {
        unknownCase(caseId)
    }
}

/** 2: asks for a token to download the issue's bundle, sending the token of the download it resumes. */
class BundleTokenRequest(
    private val caseId: Int,
    private val repository: PrenlyRepositoryImpl,
    private val identifier: IssueIdentifier?,
    private val previousToken: String?,
) : () -> ApiResult {
    override fun invoke(): ApiResult = if (caseId == 2 && identifier != null) {
        val params = previousToken?.let { mapOf("previous_token" to it) }.orEmpty()
        repository.configHolder.execute(
            ApiRequest("GET", "titles/${identifier.titleId}/issues/${identifier.issueId}/bundle", params), false)
    } else {
        unknownCase(caseId)
    }
}

/** 2: asks for a link to share an article. */
class ArticleShareRequest(
    private val articleId: Int,
    private val caseId: Int,
    private val repository: PrenlyRepositoryImpl,
    private val issueId: String,
) : () -> ApiResult {
    override fun invoke(): ApiResult = if (caseId == 2) {
        repository.configHolder.execute(ApiRequest("GET", "issues/$issueId/articles/$articleId/share"), false)
    } else {
        unknownCase(caseId)
    }
}

/** Asks for a link to share a spread. */
class SpreadShareRequest(private val repository: PrenlyRepositoryImpl, private val spreadId: Int) : () -> ApiResult {
    override fun invoke() = repository.configHolder.execute(ApiRequest("GET", "spreads/$spreadId/share"), false)
}

/** 6: a validated purchase; 7: articles with documents; 8: a support code; 9: a bundle token. */
class ResultMapper(private val caseId: Int) : (ApiResult) -> Any {
    override fun invoke(result: ApiResult): Any {
        val body = result.body.orEmpty()
        return when (caseId) {
            6 -> Unit
            7 -> answerJson.decodeFromJsonElement(ListSerializer(Article.serializer()),
                answerJson.parseToJsonElement(body).jsonObject.getValue("articles"))
            8 -> SupportCodeResponse(answerJson.parseToJsonElement(body).jsonObject.getValue("code").jsonPrimitive.content)
            9 -> answerJson.decodeFromString(BundleResponse.serializer(), body)
            else -> unknownCase(caseId)
        }
    }
}

/**
 * 5: the title groups, also stored for offline use; 6: the whole issue of the identifier [argument], stored
 * on disk, its info cached where the cache has none.
 */
class RepositoryMapper(private val caseId: Int, private val repository: PrenlyRepositoryImpl, private val argument: Any?) :
    (ApiResult) -> Any {
    override fun invoke(result: ApiResult): Any {
        val body = result.body.orEmpty()
        return when (caseId) {
            5 -> answerJson.decodeFromJsonElement(ListSerializer(TitleGroup.serializer()),
                answerJson.parseToJsonElement(body).jsonArray).also { repository.storageUtilsProvider.saveTitleGroupList(body) }
            6 -> {
                val identifier = argument as IssueIdentifier
                val issue = answerJson.decodeFromString(Issue.serializer(), body)
                issue.titleId = identifier.titleId
                val cache = repository.issueCacheProvider
                val info = cache.get(identifier) ?: IssueInfo(issue).also(cache::update)
                repository.storageUtilsProvider.saveIssueToDisk(identifier, body, info)
                issue
            }
            else -> unknownCase(caseId)
        }
    }
}

/** 0: the link to share a spread; 1: to share an article. The link is also posted to the app. */
class ShareResultMapper(private val repository: PrenlyRepositoryImpl, private val caseId: Int) : (ApiResult) -> Any {
    override fun invoke(result: ApiResult): Any {
        if (caseId != 0 && caseId != 1) unknownCase(caseId)
        val url = answerJson.parseToJsonElement(result.body.orEmpty()).jsonObject.getValue("url").jsonPrimitive.content
        repository.eventBusProvider.postSharingUrl(url)
        return url
    }
}

/**
 * 0, 1: a login's answer: the user's new token is stored and posted; 2: the `me` answer: the user, event
 * data and favourites are stored and posted; 3: sends new push settings.
 */
class SubjectLogger(private val repository: PrenlyRepositoryImpl, private val caseId: Int) : Consumer<Any>, Function<Any, Any> {
    override fun accept(answer: Any) {
        if (caseId != 0 && caseId != 1) unknownCase(caseId)
        val token = (answer as AuthenticateAccessTokenResponseTO).prenlyUserToken
        repository.storageUtilsProvider.setPrenlyToken(token)
        repository.eventBusProvider.postUserTokenUpdatedEvent(token)
    }

    override fun apply(answer: Any): Any = when (caseId) {
        2 -> toMe(answer as MeTO).also { me ->
            val storage = repository.storageUtilsProvider
            storage.setUser(me.user)
            storage.setGlobalEventData(me.globalEventData)
            storage.setUserCheckDate()
            storage.updateCachedUserInfoVersionCode()
            repository.titleStorageUtilsProvider.setLocalFavorites(me.favorites.titleIds)
            repository.eventBusProvider.postUserInfoUpdated(me.user)
            repository.notifyUserInfoChanged(me.user, me.isLoggedIn)
        }
        3 -> repository.api.requestPutPushNotificationSettings(answer as PushRegistrationSettingsTO)
        else -> unknownCase(caseId)
    }
}

/** 19: the API configuration the legacy calls are sent with; 20: a title's templates. */
class TaggedFunction(private val captured: Any, private val caseId: Int) :
    () -> PrenlyApiConfiguration, Function<TemplateResponseTO, List<TemplateInfo>> {
    override fun invoke(): PrenlyApiConfiguration = if (caseId == 19) captured as PrenlyApiConfiguration else unknownCase(caseId)

    override fun apply(response: TemplateResponseTO): List<TemplateInfo> =
        if (caseId == 20) toTemplateInfos(response, (captured as IssueIdentifier).titleId) else unknownCase(caseId)
}

/** 5: the interstitial ads of the title [titleId]. */
class AdsResponseMapper(private val titleId: Int, private val caseId: Int) : Function<InterstitialAdsResponseTO, TitleInterstitialAd> {
    override fun apply(response: InterstitialAdsResponseTO) =
        if (caseId == 5) toTitleInterstitialAd(response, titleId) else unknownCase(caseId)
}

/** 1: the push settings as they are sent. */
class PushSettingsCallable(private val settings: PushRegistrationSettings, private val caseId: Int) :
    Callable<PushRegistrationSettingsTO> {
    override fun call(): PushRegistrationSettingsTO = if (caseId == 1) {
        PushRegistrationSettingsTO(settings.notify, settings.token, PushRegistrationSettingsTO.Provider.FCM,
            settings.topics.map { PushRegistrationSettingsTO.Topic(it.id, it.name, it.subscribed) }, settings.silentPushTitleIds)
    } else {
        unknownCase(caseId)
    }
}
