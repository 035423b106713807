package se.synenia.media.reader.billing

import org.joda.time.Period
import se.synenia.media.reader.billing.model.SubscriptionOffer

class SubscriptionPeriodComparator(private val ascending: Boolean) :
   java.util.Comparator<SubscriptionOffer?> {

   companion object {

      /**
       * Computes the approximate number of days in the billing period of the first
       * infinitely recurring pricing phase of the offer.
       *
       * @return representative billing period size in days (approximation), or null if there is none
       */
      private fun getRelevantBillingPeriod(subscriptionOffer: SubscriptionOffer?): Long? {
         // Only the first infinitely recurring phase counts; a null offer or no such phase gives
         // null.
         subscriptionOffer?.offer?.pricingPhases?.pricingPhaseList
            // recurrence mode 1: infinitely recurring
            ?.filter { it.recurrenceMode == 1 }
            ?.map { p ->
               Period.parse(p.billingPeriod).run {
                  // Approximation: P1M counts as 30 days, P1Y as 365 and P1W as 7, so P3M gives
                  // 90.
                  val totalDays = months * 30L + years * 365L + weeks * 7L + days
                  totalDays
               }
            }
            ?.let { return it.firstOrNull() }

         return null
      }
   }

   /**
    * Offers without an infinitely recurring phase sort last in either order.
    */
   private val missingValue = if (ascending) Long.MAX_VALUE else Long.MIN_VALUE

   override fun compare(a: SubscriptionOffer?, b: SubscriptionOffer?): Int {
      val a1 = getRelevantBillingPeriod(a) ?: missingValue
      val b1 = getRelevantBillingPeriod(b) ?: missingValue

      return if (ascending) a1.compareTo(b1) else b1.compareTo(a1)
   }
}
