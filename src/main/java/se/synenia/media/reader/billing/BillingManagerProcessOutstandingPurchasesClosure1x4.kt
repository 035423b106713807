package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import io.reactivex.rxjava3.core.Completable as fv
import io.reactivex.rxjava3.core.CompletableSource as vv
import io.reactivex.rxjava3.schedulers.Schedulers as zZ0
import io.reactivex.rxjava3.functions.Function as SY

internal class BillingManagerProcessOutstandingPurchasesClosure1x4(
	private val products: List<InAppProduct>?,
	private val manager: BillingManager
) : SY<Purchase, vv> {

	override fun apply(purchase: Purchase): vv {
		return products!!
			.firstOrNull { it.productName in purchase.products }
			?.let {
				val validate =
					fv.create(
						BillingManager.ValidatePurchaseSource(
							BillingManager.DefaultPurchaseValidationParamsSupplier(
								purchase,
								it
							)
						)
					)
						.subscribeOn(
							zZ0.io()
						)

				val consume =
					fv.create(
						BillingManager.AcknowledgeOrConsumePurchaseSource(
							manager.client,
							BillingManager.purchaseTypeToProductType(it.purchaseType),
							purchase
						)
					)

				validate.andThen(consume)
			}
			?: fv.complete()
	}
}
