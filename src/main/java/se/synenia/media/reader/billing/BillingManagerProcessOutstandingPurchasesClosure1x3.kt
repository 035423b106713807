package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Function

// Returns the collected purchases unchanged, as an Iterable.
internal object BillingManagerProcessOutstandingPurchasesClosure1x3 :
   Function<ArrayList<Purchase>, Iterable<Purchase>> {

   /**
    * Same list instance, widened to Iterable without copying.
    */
   override fun apply(it: ArrayList<Purchase>): Iterable<Purchase> = it
}
