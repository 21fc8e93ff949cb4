// Stand-in (stubs/) for Google Play Billing: listener that receives the answer to a SkuDetails query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
