/*
 * Identity mapper over the accumulated purchases: it hands back the same ArrayList instance, not a
 * copy.
 */
package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Function

// Returns the collected purchases unchanged.
internal object BillingManagerProcessOutstandingPurchasesClosure1x2 :
   Function<ArrayList<Purchase>, ArrayList<Purchase>> {

   override fun apply(it: ArrayList<Purchase>): ArrayList<Purchase> = it
}
