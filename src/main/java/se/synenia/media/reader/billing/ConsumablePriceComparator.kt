package se.synenia.media.reader.billing

import com.android.billingclient.api.ProductDetails

class ConsumablePriceComparator(private val ascending: Boolean) : java.util.Comparator<ProductDetails?> {

	// Products without a one-time price sort last in either order
	private val missingValue = if (ascending) Long.MAX_VALUE else Long.MIN_VALUE

	override fun compare(o1: ProductDetails?, o2: ProductDetails?): Int {
		// Prices are in micros, for example 9.99 is 9990000; a null product also takes the missing
		// value.
		val ma = o1?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: missingValue
		val mb = o2?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: missingValue

		// Respect sort order
		return if (ascending) ma.compareTo(mb) else mb.compareTo(ma)
	}
}
