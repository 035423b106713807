/*
 * Passes a purchase result only when its purchase's product ids include the constructor's product
 * id, and rejects all other results.
 */
package se.synenia.media.reader.billing

import se.synenia.media.reader.billing.model.PurchaseResult
import com.android.billingclient.api.ProductDetails
import io.reactivex.rxjava3.functions.Predicate

internal class BillingManagerInitiatePurchaseFlowClosure3(private val product: ProductDetails) : Predicate<PurchaseResult> {

	override fun test(t: PurchaseResult): Boolean {
		return product.productId in t.purchase.products
	}
}
