package valtavia;

import com.android.billingclient.api.Purchase;

import generalClass.GameSDK;

/**
 * The game's side of a Google Play purchase: it hears how each purchase ended.
 */
public interface GoogleBillingPlugin {
    void buyItem(int status, String message, String paymentType, Purchase purchase, GameSDK gameSDK);
    void buyItem(int status, String message, String paymentType, GameSDK gameSDK);
}
