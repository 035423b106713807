package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import unnamed.Qf
import unnamed.SY
import unnamed.fv
import unnamed.hv
import unnamed.mv
import unnamed.vv
import unnamed.zZ0

internal class BillingManagerDefaultUpdatesDisposableClosure1x1(
   private val purchases: List<Purchase>?,
   private val manager: BillingManager
) : SY<List<InAppProduct>, vv> {

   override fun apply(products: List<InAppProduct>): vv {
      if (products.isEmpty()) {
         return mv.a
      } else {
         return hv(
            purchases!!
               .map { purchase ->
                  val product: InAppProduct? =
                     products.firstOrNull { it.productName in purchase.a() }
                  if (product == null) null else Pair(
                     purchase,
                     product
                  )
               }
               .filterNotNull()
               .map { pP ->
                  val (purchase, product) = pP
                  val validate =
                     fv.b(
                        BillingManager.ValidatePurchaseSource(
                           BillingManager.DefaultPurchaseValidationParamsSupplier(
                              purchase,
                              product
                           )
                        )
                     )
                        .f(
                           zZ0.b
                        )
                  val consume =
                     fv.b(
                        BillingManager.AcknowledgeOrConsumePurchaseSource(
                           manager.client, BillingManager.purchaseTypeToProductType(
                              product.purchaseType
                           ), purchase
                        )
                     )
                  hv(Qf(1, validate, consume), 5)
               },
            0
         )
      }
   }
}
