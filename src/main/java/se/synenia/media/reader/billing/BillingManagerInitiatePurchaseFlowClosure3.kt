package se.synenia.media.reader.billing

import se.synenia.media.reader.billing.model.PurchaseResult
import unnamed.dI0
import unnamed.xL0

internal class BillingManagerInitiatePurchaseFlowClosure3(private val product: xL0) : dI0<PurchaseResult> {

	override fun test(t: PurchaseResult): Boolean {
		return product.c in t.purchase.a()
	}
}
