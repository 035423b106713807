/*
 * Extension helpers over Play Billing results and subscription offers. They map response codes to
 * exception types, check for success, and derive a display price and a localized period from an
 * offer's infinitely recurring pricing phase. The price and the period both read only the first
 * such phase, so finite introductory phases are ignored.
 */
package se.synenia.media.reader.billing

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

import java.io.IOException
import java.util.concurrent.CancellationException

import org.joda.time.Period

import se.synenia.media.reader.base.R
import se.synenia.media.reader.billing.exception.ItemAlreadyOwnedException

/**
 * Each listed code maps to an exception whose type signals the kind of failure; OK is not listed
 * and falls into the generic else branch.
 */
fun BillingResult.asException() = when (this.responseCode) {
    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> UnsupportedOperationException("Billing feature not supported: ${this.debugMessage}")
    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> IllegalStateException("Billing Service disconnected: ${this.debugMessage}")
    BillingClient.BillingResponseCode.NETWORK_ERROR -> IOException("Network error: ${this.debugMessage}")
    BillingClient.BillingResponseCode.USER_CANCELED -> CancellationException("Billing transaction was cancelled by the user: ${this.debugMessage}")
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> IllegalStateException("Billing Service unavailable: ${this.debugMessage}")
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> IllegalStateException("User billing error: ${this.debugMessage}")
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> IllegalStateException("Product not available for purchase: ${this.debugMessage}")
    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> IllegalArgumentException("Incorrect API usage: ${this.debugMessage}")
    BillingClient.BillingResponseCode.ERROR -> Exception("Fatal error: ${this.debugMessage}")
    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> ItemAlreadyOwnedException(this.debugMessage)
    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> IllegalStateException("Item not owned by the user: ${this.debugMessage}")
    else -> Exception("Billing error code[${this.responseCode}]: ${this.debugMessage}")
}

fun BillingResult.isOK() = this.responseCode == BillingClient.BillingResponseCode.OK

fun ProductDetails.SubscriptionOfferDetails.getSubscriptionPrice(): String? {
	// Returns null when no phase recurs infinitely, for example when an offer has only a finite
	// phase.
	return pricingPhases.pricingPhaseList.filter { it.isPerpetual }.map { it.formattedPrice }.firstOrNull()
}

fun ProductDetails.SubscriptionOfferDetails.getSubscriptionReadablePeriod(context: Context): String? {

	// billingPeriod is an ISO 8601 duration such as P1M, which Joda's Period parses into year,
	// month, week and day fields.
	val period = pricingPhases.pricingPhaseList.filter { it.isPerpetual }.map { Period.parse(it.billingPeriod) }.firstOrNull()

	if (period == null) {
		return null
	}

	// Picks the largest nonzero unit, so P1Y gives years with quantity 1 and P2W gives weeks with
	// quantity 2; a mixed period like P1Y3M shows only the year.
	val (plurals, quantity) = when {
		period.years > 0 -> R.plurals.years to period.years
		period.months > 0 -> R.plurals.months to period.months
		period.weeks > 0 -> R.plurals.weeks to period.weeks
		else -> R.plurals.days to period.days
	}

	// quantity is passed twice: once to choose the plural form and once to fill the format
	// argument.
	return context.resources.getQuantityString(plurals, quantity, quantity)
}

/**
 * True for offers with more than one pricing phase, such as a trial followed by the regular price.
 */
fun ProductDetails.SubscriptionOfferDetails.isComplex() = this.pricingPhases.pricingPhaseList.size > 1

/**
 * A phase counts as perpetual only when it recurs without end.
 */
val ProductDetails.PricingPhase.isPerpetual get() = this.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING
