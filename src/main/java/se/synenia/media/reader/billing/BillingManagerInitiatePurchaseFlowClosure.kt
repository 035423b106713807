package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import unnamed.SY

internal object BillingManagerInitiatePurchaseFlowClosure : SY<List<Purchase>, Iterable<Purchase>> {

   override fun apply(it: List<Purchase>): Iterable<Purchase> = it
}
