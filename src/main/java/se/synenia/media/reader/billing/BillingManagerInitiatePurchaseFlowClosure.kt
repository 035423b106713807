package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Function as SY

internal object BillingManagerInitiatePurchaseFlowClosure : SY<List<Purchase>, Iterable<Purchase>> {

   override fun apply(it: List<Purchase>): Iterable<Purchase> = it
}
