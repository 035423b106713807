package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.BiConsumer

// Adds the incoming purchases to the accumulated list.
internal object BillingManagerProcessOutstandingPurchasesClosure1x1 :
   BiConsumer<ArrayList<Purchase>, List<Purchase>> {

   override fun accept(accumulated: ArrayList<Purchase>, incoming: List<Purchase>) {
      // Mutates the accumulator in place, so each collection needs its own fresh list.
      accumulated.addAll(incoming)
   }
}
