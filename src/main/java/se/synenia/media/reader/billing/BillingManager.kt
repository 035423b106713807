/*
 * Play's purchase updates arrive in onPurchasesUpdated and go out through one subject to two
 * listeners. One is a purchase flow started by initiatePurchaseFlow. The other is the default
 * handler, which runs while no flow is in progress. The isPurchaseInProgress flag decides which
 * listener takes an update, and release reads it too. Each validation is recorded in the
 * preferences before the server is asked and removed after a success, so
 * processOutstandingPurchases can find the issue an unfinished purchase was made for. Calls into
 * Play wait on the shared connection Completable first. The manager is a lazily built process-wide
 * instance.
 */
package se.synenia.media.reader.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.java.KoinJavaComponent
import se.synenia.media.reader.billing.exception.PurchaseValidationException
import se.synenia.media.reader.billing.model.PendingPurchaseValidation
import se.synenia.media.reader.billing.model.PurchaseResult
import se.synenia.media.reader.billing.model.SubscriptionOffer
import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ProductPurchaseValidationParams
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.Repository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.rxSingle
import unnamed.AppContext
import unnamed.DebugLog

/**
 * In-app purchases through Google Play: the products the app configuration offers for a title,
 * the purchase flow, and for each purchase the content server's validation followed by
 * acknowledging (subscriptions) or consuming (single issues) it. Nothing is unlocked before the
 * server has validated the purchase. Purchases whose processing did not finish are processed
 * again by [processOutstandingPurchases]. Without a Play Store the billing client cannot connect
 * and every query and purchase fails with billing unavailable.
 */
class BillingManager internal constructor(
    private val context: Context,
    private val appContext: AppContext,
) : PurchasesUpdatedListener {

    /**
     * Carries the billing result together with the purchases from one onPurchasesUpdated call, so
     * both pass through the subject as one value.
     */
    private class PurchasesUpdate(val result: BillingResult, val purchases: List<Purchase>?)

    /**
     * The client reports purchases to this manager itself. Pending one-time purchases are enabled,
     * so a purchase can first arrive in the PENDING state; the PURCHASED filters further down skip
     * such a purchase until it completes.
     */
    internal val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * A PublishSubject replays nothing: an update reaches only the subscribers present when it is
     * emitted. For that reason initiatePurchaseFlow subscribes before it launches the billing
     * flow.
     */
    private val purchasesUpdates = PublishSubject.create<PurchasesUpdate>()

    /**
     * Work built with connection.andThen starts only after this completes; if it fails, that work
     * fails with it.
     */
    private val connection: Completable = Completable.create(ConnectionEnsurer(client))

    /**
     * Marked volatile because doOnSubscribe and doFinally can set it on other threads than the
     * ones where the default handler's filter and release read it.
     */
    @Volatile
    var isPurchaseInProgress: Boolean = false
        private set

    /** Processes purchases that arrive outside a purchase flow, e.g. a pending purchase that completed */
    private val defaultUpdatesDisposable: Disposable = purchasesUpdates
        .filter { !isPurchaseInProgress && it.result.isOK() && !it.purchases.isNullOrEmpty() }
        .concatMapCompletable { update ->
            inAppProducts()
                .flatMapCompletable(BillingManagerDefaultUpdatesDisposableClosure1x1(update.purchases, this))
                .onErrorComplete()
        }
        .subscribe({}, { DebugLog.error(it) })

    /**
     * Every update is forwarded, including failed or empty ones; each listener applies its own
     * filter.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        purchasesUpdates.onNext(PurchasesUpdate(result, purchases))
    }

    /** The active products of the app configuration in force */
    private fun inAppProducts(): Single<List<InAppProduct>> =
        rxSingle { appContext.configurationFlow.filterNotNull().first().inAppProducts.filter(InAppProduct::active) }

    /**
     * A product matches when its title list holds the issue's title and its purchase type maps to
     * productType. For example, purchase type "subscription" matches SUBS, and any other purchase
     * type matches INAPP.
     */
    private fun titleProducts(issueIdentifier: IssueIdentifier, productType: String): Single<List<InAppProduct>> =
        inAppProducts().map { products ->
            products.filter {
                issueIdentifier.titleId in it.titleIds && purchaseTypeToProductType(it.purchaseType) == productType
            }
        }

    private fun queryProductDetails(products: List<InAppProduct>, productType: String): Single<List<ProductDetails>> {
        // With no configured products, this returns an empty list without connecting to Play or
        // querying it.
        if (products.isEmpty()) return Single.just(emptyList())
        // Each configured product name becomes a Play product id of the requested type.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                products.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it.productName)
                        .setProductType(productType)
                        .build()
                },
            )
            .build()
        // tryOnError is used so that an error arriving after the subscriber has gone away is
        // dropped instead of going to RxJava's global error handler.
        return connection.andThen(
            Single.create { emitter ->
                client.queryProductDetailsAsync(params) { result, details ->
                    if (result.isOK()) emitter.onSuccess(details) else emitter.tryOnError(result.asException())
                }
            },
        )
    }

    /**
     * This query has no connection step of its own; processOutstandingPurchases, its caller here,
     * runs it after connection.
     */
    private fun queryPurchases(productType: String): Single<List<Purchase>> =
        Single.create { emitter ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, purchases ->
                if (result.isOK()) emitter.onSuccess(purchases) else emitter.tryOnError(result.asException())
            }
        }

    /** The single-issue products of the issue's title */
    fun queryAvailableConsumableDetails(issueIdentifier: IssueIdentifier): Single<List<ProductDetails>> =
        titleProducts(issueIdentifier, ProductType.INAPP)
            .flatMap { queryProductDetails(it, ProductType.INAPP) }

    /** The subscription offers of the issue's title */
    fun queryAvailableSubscriptionDetails(issueIdentifier: IssueIdentifier): Single<List<SubscriptionOffer>> =
        titleProducts(issueIdentifier, ProductType.SUBS)
            .flatMap { queryProductDetails(it, ProductType.SUBS) }
            .map(BillingManagerQueryAvailableSubscriptionDetailsClosure1x1)

    fun appHasSubscriptions(): Single<Boolean> = inAppProducts().map(BillingManagerAppHasSubscriptionsClosure)

    /**
     * Buys [product] for the issue: Google Play's purchase sheet, then validation by the server and
     * acknowledging or consuming. Emits once the purchase of [product] is validated.
     */
    fun initiatePurchaseFlow(
        context: Context,
        issueIdentifier: IssueIdentifier,
        product: ProductDetails,
        offerToken: String?,
    ): Single<PurchaseResult> {
        // launchBillingFlow needs an Activity, so any other Context fails at once without calling
        // Play.
        val activity = context as? Activity
            ?: return Single.error(IllegalArgumentException("A purchase needs an activity"))
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
        // A null offer token leaves the product parameters without one.
        offerToken?.let(productParams::setOfferToken)
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        // The flow first connects, then subscribes to the next purchase update, and only then
        // launches Play's sheet, so that update cannot be missed. Whatever the next update is,
        // firstOrError takes it. A non-OK result, such as the user cancelling, becomes an error.
        // The PURCHASED purchases are then validated one after another. The first purchase that
        // passes the product check is emitted; if none passes, firstOrError fails with
        // NoSuchElementException. doFinally clears the flag on success, error or disposal.
        return connection.andThen(
            purchasesUpdates
                .firstOrError()
                .doOnSubscribe {
                    // The flag is set before launching, so the default handler already skips the
                    // update that this flow waits for.
                    isPurchaseInProgress = true
                    val result = client.launchBillingFlow(activity, flowParams)
                    // An exception thrown in doOnSubscribe fails the Single, and doFinally then
                    // clears the flag.
                    if (!result.isOK()) throw result.asException()
                },
        )
            .flatMap { update ->
                if (update.result.isOK()) Single.just(update.purchases.orEmpty()) else Single.error(update.result.asException())
            }
            .flattenAsObservable(BillingManagerInitiatePurchaseFlowClosure)
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .concatMapSingle(BillingManagerInitiatePurchaseFlowClosure2(product, issueIdentifier, this))
            .filter(BillingManagerInitiatePurchaseFlowClosure3(product))
            .firstOrError()
            .doFinally { isPurchaseInProgress = false }
    }

    /** Validates and acknowledges or consumes the purchases left unfinished */
    fun processOutstandingPurchases(): Completable =
        connection.andThen(
            Observable.just(ProductType.INAPP, ProductType.SUBS)
                .concatMapSingle(::queryPurchases)
                .collect({ ArrayList<Purchase>() }, BillingManagerProcessOutstandingPurchasesClosure1x1)
                .map(BillingManagerProcessOutstandingPurchasesClosure1x2)
                .flatMapCompletable { purchases ->
                    val outstanding = purchases.filter {
                        // Only purchases that are PURCHASED and not yet acknowledged are picked
                        // up; pending purchases wait until they complete.
                        it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged
                    }
                    // With nothing outstanding, the call completes without reading the
                    // configuration.
                    if (outstanding.isEmpty()) {
                        Completable.complete()
                    } else {
                        // The configured products are read once for the whole batch, and the
                        // purchases are then handled one after another, so a failure stops the
                        // ones after it.
                        inAppProducts().flatMapCompletable { products ->
                            Observable.fromIterable(BillingManagerProcessOutstandingPurchasesClosure1x3.apply(ArrayList(outstanding)))
                                .concatMapCompletable(BillingManagerProcessOutstandingPurchasesClosure1x4(products, this))
                        }
                    }
                },
        )

    fun release() {
        // While a purchase flow runs, the connection is kept open so the flow still receives
        // Play's update for it.
        if (isPurchaseInProgress) return
        client.endConnection()
    }

    /** The server data a purchase is validated with */
    internal class DefaultPurchaseValidationParamsSupplier private constructor(
        private val purchase: Purchase,
        private val resourceId: () -> String,
    ) : Supplier<PurchaseValidationParams> {

        /**
         * The resource id is the issue's id, or an empty string when the identifier has none.
         */
        constructor(purchase: Purchase, product: ProductDetails, issueIdentifier: IssueIdentifier) :
            this(purchase, { issueIdentifier.issueId.orEmpty() })

        /** An earlier purchase: the issue it was bought for is kept with its pending validation */
        constructor(purchase: Purchase, product: InAppProduct) :
            this(purchase, {
                // This looks up the pending validation recorded under the same purchase token by
                // ValidatePurchaseSource. Without such a record, the resource id is an empty
                // string.
                Preferences.getPendingPurchaseValidations()
                    .firstOrNull { it.purchaseToken == purchase.purchaseToken }
                    ?.resourceId
                    .orEmpty()
            })

        /**
         * Each call builds fresh parameters, and the resource id is computed at that moment, so
         * the preferences are read when the validation runs.
         */
        override fun get(): PurchaseValidationParams = ProductPurchaseValidationParams(
            packageName = purchase.packageName,
            purchaseToken = purchase.purchaseToken,
            productIds = purchase.products,
            resourceId = resourceId(),
        )
    }

    /** Has the content server validate a purchase; the validation is kept as pending until it succeeds */
    internal class ValidatePurchaseSource(
        private val params: Supplier<PurchaseValidationParams>,
    ) : CompletableOnSubscribe {
        /**
         * The server call is made directly on the subscribing thread, and its response is awaited
         * there. An exception thrown in this method reaches the subscriber as an error, as with
         * any Completable.create source.
         */
        override fun subscribe(emitter: CompletableEmitter) {
            val purchase = params.get() as ProductPurchaseValidationParams
            val pending = PendingPurchaseValidation(purchase.purchaseToken, purchase.resourceId)
            // The record is stored before the server is asked. If the call fails or the process
            // ends, the record stays, and a later processOutstandingPurchases run can still
            // recover the purchase's resource id.
            Preferences.addPendingPurchaseValidations(pending)
            val response = KoinJavaComponent.get<Repository>(Repository::class.java).validatePurchase(purchase)
            if (response.indicatesSuccess()) {
                // The record is removed only after a successful validation; a failure leaves it in
                // place for the next attempt.
                Preferences.removePendingPurchaseValidations(pending)
                emitter.onComplete()
            } else {
                emitter.tryOnError(PurchaseValidationException("Purchase not validated", response.error))
            }
        }
    }

    /** Acknowledges a subscription or consumes a single-issue purchase once it is validated */
    internal class AcknowledgeOrConsumePurchaseSource(
        private val client: BillingClient,
        private val productType: String,
        private val purchase: Purchase,
    ) : CompletableOnSubscribe {
        /**
         * Both Play callbacks complete the emitter on an OK result and fail it on any other
         * result.
         */
        override fun subscribe(emitter: CompletableEmitter) {
            val onResult = { result: BillingResult ->
                if (result.isOK()) emitter.onComplete() else emitter.tryOnError(result.asException())
            }
            if (productType == ProductType.SUBS) {
                // An already acknowledged subscription completes at once without calling Play
                // again.
                if (purchase.isAcknowledged) return emitter.onComplete()
                client.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                ) { onResult(it) }
            } else {
                // Every product type other than SUBS is consumed, and the acknowledged flag is not
                // checked first; consuming is what lets a one-time product be bought again.
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                    onResult(result)
                }
            }
        }
    }

    companion object {

        @Volatile
        private var sInstance: BillingManager? = null

        /**
         * The property is exposed to Java as instance() and gives the same object as
         * getInstance().
         */
        val instance: BillingManager
            @JvmName("instance") get() = getInstance()

        /**
         * Double-checked locking: the volatile field is read once without the lock, and again
         * inside it, so concurrent first calls build a single manager. Its Context and AppContext
         * come from Koin at that first call, so Koin must already be started.
         */
        @JvmStatic
        fun getInstance(): BillingManager = sInstance ?: synchronized(this) {
            sInstance ?: BillingManager(
                KoinJavaComponent.get(Context::class.java),
                KoinJavaComponent.get(AppContext::class.java),
            ).also { sInstance = it }
        }

        /** The Play Billing product type of a configured product's purchase type */
        fun purchaseTypeToProductType(purchaseType: String): String =
            if (purchaseType == "subscription") ProductType.SUBS else ProductType.INAPP
    }
}
