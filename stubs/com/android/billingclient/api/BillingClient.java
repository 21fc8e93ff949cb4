// Stand-in (stubs/) for Google Play Billing: a store that sells in-app items but never gets paid; callbacks run synchronously.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    // Purchases the device owns. Nothing in this stand-in ever adds to it (a purchase flow is
    // never paid); only a test's own code puts purchases here.
    public static final List<Purchase> purchasesOnDevice = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored, and no store service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases need no setup here; kept so callers can chain it.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener builds here, while the Play Billing builder throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup always succeeds here, while Play Billing binds to the store service first and can fail
     * or disconnect.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.OK)
                .build());
    }

    public void endConnection() {
    }

    public BillingResult isFeatureSupported(String feature) {
        // This store sells in-app items only.
        int code = FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.FEATURE_NOT_SUPPORTED
                : BillingResponseCode.OK;
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Each requested in-app sku gets details holding only its id and type, with no price; other
     * types get an empty list.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.OK)
                .build();
        if (SkuType.INAPP.equals(params.getSkuType()) && params.getSkusList() != null) {
            try {
                for (String sku : params.getSkusList()) {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", SkuType.INAPP);
                    skuDetailsList.add(new SkuDetails(json.toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException("Could not build SkuDetails", e);
            }
        }
        listener.onSkuDetailsResponse(result, skuDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The player never pays: the flow always ends as cancelled.
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(BillingResult.newBuilder()
                    .setResponseCode(BillingResponseCode.USER_CANCELED)
                    .setDebugMessage("unpaid")
                    .build(), null);
        }
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    /**
     * The product type is ignored and every purchase on the device comes back, unlike Play
     * Billing, which returns only the type asked for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.OK)
                .build(), new ArrayList<>(purchasesOnDevice));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean removed = purchasesOnDevice.remove(owned(token));
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)
                .build();
        listener.onConsumeResponse(result, token);
    }

    /**
     * Acknowledging changes nothing here: a purchase's isAcknowledged stays as its JSON says.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                .setResponseCode(owned(params.getPurchaseToken()) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)
                .build());
    }

    // The purchase on the device with this token, or null.
    private static Purchase owned(String token) {
        for (Purchase purchase : purchasesOnDevice) {
            if (token != null && token.equals(purchase.getPurchaseToken())) {
                return purchase;
            }
        }
        return null;
    }
}
