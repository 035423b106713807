/*
 * Callback that receives a product details query's outcome and its list of product details.
 */
package unnamed;

import java.util.List;

public interface ProductDetailsCallback {
    void onProductDetailsResponse(BillingOutcome result, List productDetailsList);
}
