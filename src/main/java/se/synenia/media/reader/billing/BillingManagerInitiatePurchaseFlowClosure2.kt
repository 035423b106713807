package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.media.reader.billing.model.PurchaseResult
import se.synenia.prenly.domain.model.IssueIdentifier
import com.android.billingclient.api.ProductDetails as xL0
import io.reactivex.rxjava3.core.Completable as fv
import io.reactivex.rxjava3.core.Single as iA0
import io.reactivex.rxjava3.core.SingleSource as P51
import io.reactivex.rxjava3.schedulers.Schedulers as zZ0
import io.reactivex.rxjava3.functions.Function as SY

internal class BillingManagerInitiatePurchaseFlowClosure2(
   private val product: xL0,
   private val issueIdentifier: IssueIdentifier,
   private val manager: BillingManager
) : SY<Purchase, P51<PurchaseResult>> {

   override fun apply(purchase: Purchase): P51<PurchaseResult> {
      val validateAndConsume = fv.create(
            BillingManager.ValidatePurchaseSource(
               BillingManager.DefaultPurchaseValidationParamsSupplier(
                  purchase, product, issueIdentifier
               )
            )
         )
            .subscribeOn(zZ0.io()).andThen(fv.create(
            BillingManager.AcknowledgeOrConsumePurchaseSource(
               manager.client,
               product.productType,
               purchase
            )
         ))

      val purchaseResult = iA0.just(
         PurchaseResult(
            product, purchase, issueIdentifier
         )
      )

      return validateAndConsume.andThen(purchaseResult)
   }
}
