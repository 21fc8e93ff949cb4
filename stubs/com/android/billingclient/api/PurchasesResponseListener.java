// Stand-in (stubs/) for Google Play Billing: listener that receives the purchases owned on the device.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list);
}
