/*
 * Turns a product catalogue into one Completable that processes the purchases captured at
 * construction. Each purchase is paired with the first product whose name appears in its product
 * ids, and purchases with no matching product are dropped. For each pair, a ValidatePurchaseSource
 * step subscribed on the io scheduler runs first, then an AcknowledgeOrConsumePurchaseSource step
 * on the manager's client, using the product type derived from the purchase type. Errors for a
 * pair are swallowed, so one failing purchase never fails the merged result.
 */
package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.functions.Function

internal class BillingManagerDefaultUpdatesDisposableClosure1x1(
   private val purchases: List<Purchase>?,
   private val manager: BillingManager
) : Function<List<InAppProduct>, CompletableSource> {

   override fun apply(products: List<InAppProduct>): CompletableSource {
      // An empty catalogue completes at once without reading purchases, so purchases must be
      // non-null only when products exist.
      if (products.isEmpty()) {
         return Completable.complete()
      } else {
         return Completable.merge(
            purchases!!
               .map { purchase ->
                  val product: InAppProduct? =
                     products.firstOrNull { it.productName in purchase.products }
                  if (product == null) null else Pair(
                     purchase,
                     product
                  )
               }
               .filterNotNull()
               .map { pP ->
                  val (purchase, product) = pP
                  val validate =
                     Completable.create(
                        BillingManager.ValidatePurchaseSource(
                           BillingManager.DefaultPurchaseValidationParamsSupplier(
                              purchase,
                              product
                           )
                        )
                     )
                        .subscribeOn(
                           Schedulers.io()
                        )
                  val consume =
                     Completable.create(
                        BillingManager.AcknowledgeOrConsumePurchaseSource(
                           manager.client, BillingManager.purchaseTypeToProductType(
                              product.purchaseType
                           ), purchase
                        )
                     )
                  validate.andThen(consume).onErrorComplete()
               }
         )
      }
   }
}
