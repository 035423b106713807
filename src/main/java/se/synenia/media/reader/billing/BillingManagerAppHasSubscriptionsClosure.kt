package se.synenia.media.reader.billing

import se.synenia.prenly.domain.model.InAppProduct
import io.reactivex.rxjava3.functions.Function

/**
 * Determines whether the product list contains at least one subscription ("subs") product.
 */
internal object BillingManagerAppHasSubscriptionsClosure : Function<List<InAppProduct>, Boolean> {

   override fun apply(inAppProducts: List<InAppProduct>): Boolean {
      return inAppProducts.any {
         // True once any product's purchase type maps to the "subs" product type; an empty list
         // gives false.
         BillingManager.purchaseTypeToProductType(it.purchaseType) == "subs"
      }
   }
}
