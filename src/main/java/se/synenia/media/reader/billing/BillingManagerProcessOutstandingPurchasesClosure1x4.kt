/*
 * Builds a Completable for a single purchase that runs validation and then acknowledge-or-consume
 * against the first catalogue product whose name appears in the purchase's product ids. When no
 * product matches, the purchase is skipped with an immediately completing Completable. Errors from
 * either step propagate, and products must be non-null when apply runs.
 */
package se.synenia.media.reader.billing

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.InAppProduct
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.functions.Function

internal class BillingManagerProcessOutstandingPurchasesClosure1x4(
	private val products: List<InAppProduct>?,
	private val manager: BillingManager
) : Function<Purchase, CompletableSource> {

	override fun apply(purchase: Purchase): CompletableSource {
		return products!!
			.firstOrNull { it.productName in purchase.products }
			?.let {
				val validate =
					Completable.create(
						BillingManager.ValidatePurchaseSource(
							BillingManager.DefaultPurchaseValidationParamsSupplier(
								purchase,
								it
							)
						)
					)
						.subscribeOn(
							Schedulers.io()
						)

				val consume =
					Completable.create(
						BillingManager.AcknowledgeOrConsumePurchaseSource(
							manager.client,
							BillingManager.purchaseTypeToProductType(it.purchaseType),
							purchase
						)
					)

				validate.andThen(consume)
			}
			?: Completable.complete()
	}
}
