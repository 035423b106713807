/*
 * Reads a pricing phase from JSON, keeping billing period, formatted price and recurrence mode.
 * Absent keys become an empty string or 0; the other keys are read and discarded.
 */
package unnamed;

import org.json.JSONObject;

public final class ProductPricing {
    public final String billingPeriod;
    public final String formattedPrice;
    public final int recurrenceMode;

    public ProductPricing(JSONObject json) {
        this.billingPeriod = json.optString("billingPeriod");
        json.optString("priceCurrencyCode");
        this.formattedPrice = json.optString("formattedPrice");
        json.optLong("priceAmountMicros");
        this.recurrenceMode = json.optInt("recurrenceMode");
        json.optInt("billingCycleCount");
    }
}
