/*
 * When Google Play's product query ends, hands the found SkuDetails to the GoogleBillingPayment
 * set through setGoogleBillingPayment, which must be set first, then starts its purchase. The
 * result is only logged, so the list is handed over and the purchase started whatever it says.
 */
package galdeBex;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import nordaTia.Bill;
import nordaTia.IabResult;

/**
 * Hands the SkuDetails that Google Play found to the payment, and starts the purchase.
 */
@SuppressWarnings("deprecation")
public class QueryFinishedListener implements Bill.QueryInventoryFinishedListener {
    private GoogleBillingPayment googleBillingPayment;

    public void setGoogleBillingPayment(GoogleBillingPayment googleBillingPayment) {
        this.googleBillingPayment = googleBillingPayment;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, List<SkuDetails> skuDetailsList) {
        Log.d("DEBUG_MSG", "query finished : " + result);
        googleBillingPayment.setGoogleProductLinkedList(skuDetailsList);
        googleBillingPayment.startPurchase();
    }
}
