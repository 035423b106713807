package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import unnamed.Qf
import unnamed.SY
import unnamed.fv
import unnamed.mv
import unnamed.vv
import unnamed.zZ0

internal class BillingManagerProcessOutstandingPurchasesClosure1x4(
	private val products: List<InAppProduct>?,
	private val manager: BillingManager
) : SY<Purchase, vv> {

	override fun apply(purchase: Purchase): vv {
		return products!!
			.firstOrNull { it.productName in purchase.a() }
			?.let {
				val validate =
					fv.b(
						BillingManager.ValidatePurchaseSource(
							BillingManager.DefaultPurchaseValidationParamsSupplier(
								purchase,
								it
							)
						)
					)
						.f(
							zZ0.b
						)

				val consume =
					fv.b(
						BillingManager.AcknowledgeOrConsumePurchaseSource(
							manager.client,
							BillingManager.purchaseTypeToProductType(it.purchaseType),
							purchase
						)
					)

				Qf(1, validate, consume)
			}
			?: mv.a
	}
}
