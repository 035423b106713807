package se.synenia.media.reader.billing

import se.synenia.media.reader.billing.model.PurchaseResult
import com.android.billingclient.api.ProductDetails as xL0
import io.reactivex.rxjava3.functions.Predicate as dI0

internal class BillingManagerInitiatePurchaseFlowClosure3(private val product: xL0) : dI0<PurchaseResult> {

	override fun test(t: PurchaseResult): Boolean {
		return product.productId in t.purchase.products
	}
}
