package se.synenia.media.reader.billing

import se.synenia.media.reader.billing.model.SubscriptionOffer
import com.android.billingclient.api.ProductDetails
import io.reactivex.rxjava3.functions.Function

/*
Maps each product to its subscription offers: products without offer details yield none.
Offers with at least one perpetual pricing phase are kept and grouped, and from each group
a complex offer is chosen if there is one, otherwise the first offer of the group.
 */
internal object BillingManagerQueryAvailableSubscriptionDetailsClosure1x1 :
   Function<List<ProductDetails>, List<SubscriptionOffer>> {

   /**
    * Grouping by base plan ID leaves at most one offer per base plan for each product. For
    * example, three perpetual offers on one plan, one of them complex, give only the complex
    * offer. Products with null offer details add nothing.
    */
   override fun apply(products: List<ProductDetails>): List<SubscriptionOffer> =
      products.flatMap { product ->
         val offers: List<SubscriptionOffer> =
            product.subscriptionOfferDetails?.let { offers ->
               offers
                  .filter { offer ->
                     val phases = offer.pricingPhases.pricingPhaseList
                     if (phases.isEmpty()) {
                        // prune empty
                        false
                     } else {
                        // keep offers which have a perpetual phase
                        phases.any { it.isPerpetual }
                     }
                  }
                  .groupBy { offer ->
                     offer.basePlanId
                  }
                  .mapValues { entry ->
                     // in each group, prefer a complex offer
                     entry.value.firstOrNull { offer ->
                        offer.isComplex()
                     }?.let { offer ->
                        return@mapValues offer
                     }
                     // otherwise return the first offer in the group as representative
                     entry.value.first()
                  }
                  .values.map { offerDetails ->
                     SubscriptionOffer(product, offerDetails)
                  }
            } ?: emptyList()
         // Output keeps the product order, and within a product the order in which each base plan
         // first appears.
         offers
      }
}
