package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import io.reactivex.rxjava3.core.Completable as fv
import io.reactivex.rxjava3.core.CompletableSource as vv
import io.reactivex.rxjava3.schedulers.Schedulers as zZ0
import io.reactivex.rxjava3.functions.Function as SY

internal class BillingManagerDefaultUpdatesDisposableClosure1x1(
   private val purchases: List<Purchase>?,
   private val manager: BillingManager
) : SY<List<InAppProduct>, vv> {

   override fun apply(products: List<InAppProduct>): vv {
      if (products.isEmpty()) {
         return fv.complete()
      } else {
         return fv.merge(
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
                     fv.create(
                        BillingManager.ValidatePurchaseSource(
                           BillingManager.DefaultPurchaseValidationParamsSupplier(
                              purchase,
                              product
                           )
                        )
                     )
                        .subscribeOn(
                           zZ0.io()
                        )
                  val consume =
                     fv.create(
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
