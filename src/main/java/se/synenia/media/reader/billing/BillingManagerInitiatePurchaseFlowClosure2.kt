/*
 * Maps one purchase to a single PurchaseResult, which is emitted only after the
 * ValidatePurchaseSource step and then the AcknowledgeOrConsumePurchaseSource step both complete.
 * Validation is built from the purchase, the product details and the issue identifier given at
 * construction, and is subscribed on the io scheduler. The second step uses the manager's client
 * and the product's own productType. An error in either step reaches the Single as an error, and
 * no result is emitted.
 */
package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.media.reader.billing.model.PurchaseResult
import se.synenia.prenly.domain.model.IssueIdentifier
import com.android.billingclient.api.ProductDetails
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.functions.Function

internal class BillingManagerInitiatePurchaseFlowClosure2(
   private val product: ProductDetails,
   private val issueIdentifier: IssueIdentifier,
   private val manager: BillingManager
) : Function<Purchase, SingleSource<PurchaseResult>> {

   override fun apply(purchase: Purchase): SingleSource<PurchaseResult> {
      val validateAndConsume = Completable.create(
            BillingManager.ValidatePurchaseSource(
               BillingManager.DefaultPurchaseValidationParamsSupplier(
                  purchase, product, issueIdentifier
               )
            )
         )
            .subscribeOn(Schedulers.io()).andThen(Completable.create(
            BillingManager.AcknowledgeOrConsumePurchaseSource(
               manager.client,
               product.productType,
               purchase
            )
         ))

      val purchaseResult = Single.just(
         PurchaseResult(
            product, purchase, issueIdentifier
         )
      )

      return validateAndConsume.andThen(purchaseResult)
   }
}
