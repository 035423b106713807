package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.media.reader.billing.model.PurchaseResult
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.P51
import unnamed.Qf
import unnamed.SY
import unnamed.Tf
import unnamed.fv
import unnamed.iA0
import unnamed.xL0
import unnamed.zZ0

internal class BillingManagerInitiatePurchaseFlowClosure2(
   private val product: xL0,
   private val issueIdentifier: IssueIdentifier,
   private val manager: BillingManager
) : SY<Purchase, P51> {

   override fun apply(purchase: Purchase): P51 {
      val validateAndConsume = Qf(
         1,
         fv.b(
            BillingManager.ValidatePurchaseSource(
               BillingManager.DefaultPurchaseValidationParamsSupplier(
                  purchase, product, issueIdentifier
               )
            )
         )
            .f(zZ0.b),
         fv.b(
            BillingManager.AcknowledgeOrConsumePurchaseSource(
               manager.client,
               product.d,
               purchase
            )
         )
      )

      val purchaseResult = iA0(
         PurchaseResult(
            product, purchase, issueIdentifier
         ),
         3
      )

      return Tf(purchaseResult, validateAndConsume, 1)
   }
}
