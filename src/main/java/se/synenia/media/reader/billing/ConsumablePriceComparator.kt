package se.synenia.media.reader.billing

import com.android.billingclient.api.ProductDetails as xL0

class ConsumablePriceComparator(private val ascending: Boolean) : java.util.Comparator<xL0?> {

	// Products without a one-time price sort last in either order
	private val missingValue = if (ascending) Long.MAX_VALUE else Long.MIN_VALUE

	override fun compare(o1: xL0?, o2: xL0?): Int {
		val ma = o1?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: missingValue
		val mb = o2?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: missingValue

		// Respect sort order
		return if (ascending) ma.compareTo(mb) else mb.compareTo(ma)
	}
}
