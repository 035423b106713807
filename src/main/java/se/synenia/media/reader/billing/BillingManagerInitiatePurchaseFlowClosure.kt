/*
 * Returns the given purchase list itself, typed as an Iterable, without copying or filtering.
 */
package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Function

internal object BillingManagerInitiatePurchaseFlowClosure : Function<List<Purchase>, Iterable<Purchase>> {

   override fun apply(it: List<Purchase>): Iterable<Purchase> = it
}
