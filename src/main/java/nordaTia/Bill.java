/*
 * Wraps a Google Play BillingClient for an in-game store and reports each outcome as an IabResult
 * code. startSetup connects and records subscription support. querySkuDetails fetches product
 * details and sets mPurchasingItemType. launchPurchaseFlow saves the order fields through GameSDK
 * and opens the billing screen, and onPurchasesUpdated checks the returned purchases with
 * Security.verifyPurchase and passes them to an OnIabPurchaseFinishedListener. consumeAsync then
 * consumes or acknowledges a purchase, and the response callbacks reach GoogleBillingPayment
 * through onConsumeFinished. Shared fields (mSetupDone, mAsyncInProgress, mPurchasingItemType,
 * consumepurchase) link these steps, and startSetup must succeed before purchasing or consuming,
 * because checkSetupDone throws until it has.
 */
package nordaTia;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import generalClass.GameSDK;

import galdeBex.GoogleBillingPayment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The class is also the purchases, consume and acknowledge listener of its own BillingClient, so
 * results from launchPurchaseFlow, consume and acknowledge all come back into this one instance
 * and share its fields.
 */
@SuppressWarnings("deprecation")
public class Bill implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Only logDebug reads this switch; logError and logWarn write to the log whatever its value.
     */
    boolean mDebugLog = true;
    String mDebugTag = "GoogleBilling";
    // Is setup done?
    boolean mSetupDone = false;

    // Is subscription supported for current API level?
    boolean mSubscriptionsSupported = false;


    // Are we in the middle of an async operation? (this is to prevent overlapping
    // requests)
    boolean mAsyncInProgress = false;

    // Name of the current async operation, for logging purposes
    String mAsyncOperation = "";

    // Public key for verifying signature, in base64 encoding
    String mSignatureBase64 = null;


    /**
     * Built in startSetup or onCreateChecking with this instance as the purchases listener;
     * dispose sets it to null.
     */
    BillingClient billingClient;
    /**
     * Stored by launchPurchaseFlow and called from every branch of onPurchasesUpdated; dispose
     * clears it, and each call site checks it for null first.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * Receives ConsumeFinished from onConsumeFinished and supplies the Context for the success
     * toast.
     */
    GoogleBillingPayment mGoogleBillingPayment;
    /**
     * Holds BillingClient.SkuType.INAPP or SUBS. The querySkuDetails callbacks and
     * onCreateChecking set it; the itemType argument of launchPurchaseFlow does not. It picks
     * consume or acknowledge in consumeAsyncInternal and sets the product type queried by
     * checkOwned and onCreateChecking.
     */
    String mPurchasingItemType;
    /**
     * The purchase last handed to consume or acknowledge. The response callbacks read it to build
     * the IabResult, so they report whichever purchase was stored last.
     */
    Purchase consumepurchase;
    /**
     * Written from checkOwned's query callback.
     */
    boolean mReturnValue;


   /**
    * Keeps the base64 public key that every Security.verifyPurchase call in this class receives;
    * no billing connection exists until startSetup or onCreateChecking.
    */
   public Bill(String current) {

        mSignatureBase64 = current;

        logDebug("Google Billing created.");
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("DEBUG_MSG", "purchase testing"+billingResult.getResponseCode());

        // Throws if this helper was disposed of or is not set up.
        checkNotDisposed();

        // Throws IllegalStateException when setup never succeeded, and also after dispose, because
        // dispose clears mSetupDone.
        checkSetupDone("handleActivityResult");

        IabResult result;

        // An OK response releases the lock that launchPurchaseFlow took, then each purchase in the
        // list is handled by its state.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            flagEndAsync();
            // OK with no purchase list is reported as -1002 (Bad response received), and the
            // connection is closed.
            if (purchases == null) {
                logError("Null data in IAB activity result.");
                result = new IabResult(-1002, "Null data in IAB result");
                if (mPurchaseListener != null) {
                    mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);
                }
                Log.d("SDK_DEBUG","connection ended");
                billingClient.endConnection();
                return;


            } else {
                List<Purchase> mpurchaseList = purchases;
                // Each verified PURCHASED entry is reported with code 0 and the loop goes on to
                // the next entry. That success path leaves the connection open, so the listener
                // can consume or acknowledge through the same client. A missing field or a failed
                // signature returns at once after closing the connection.
                for(Purchase purchase : mpurchaseList) {
                    Log.d("DEBUG_MSG", "purchase testing2"+purchase.getPurchaseState());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        logDebug("Successful resultcode from purchase activity.");
                        logDebug("Purchase data: " + purchase.getOriginalJson());
                        logDebug("Data signature: " + purchase.getSignature());
                        logDebug("Expected item type: " + mPurchasingItemType);

                        // Without both the JSON and the signature nothing can be verified, so the
                        // purchase is reported as -1008 and is not passed to the listener.
                        if (purchase.getOriginalJson() == null || purchase.getSignature() == null) {
                            logError("BUG: either purchaseData or dataSignature is null.");
                            result = new IabResult(-1008, "IAB returned null purchaseData or dataSignature");
                            if (mPurchaseListener != null) {
                                mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);
                            }
                            Log.d("SDK_DEBUG","connection ended");
                            billingClient.endConnection();

                            return;

                        }
                        // On a failed check the purchase is still handed to the listener with
                        // -1003, so it can see which products were rejected.
                        if (!Security.verifyPurchase(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                            logError("Purchase signature verification FAILED for sku " + purchase.getProducts());
                            result = new IabResult(-1003, "Signature verification failed for sku " + purchase.getProducts());
                            if (mPurchaseListener != null) {
                                mPurchaseListener.onIabPurchaseFinished(result, purchase, mPurchasingItemType);
                            }
                            Log.d("SDK_DEBUG","connection ended");
                            billingClient.endConnection();
                            return;

                        }

                        logDebug("Purchase signature successfully verified.");
                        result = new IabResult(0, "Success");
                        if (mPurchaseListener != null) {
                            mPurchaseListener.onIabPurchaseFinished(result, purchase, mPurchasingItemType);


                        }
                    }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING ){
                        logDebug("Pending purchase.");
                        // A pending purchase uses the same -1006 code as an unknown response; only
                        // the message "Purchase Pending" tells the two apart.
                        result = new IabResult(-1006, "Purchase Pending");
                        if (mPurchaseListener != null) {
                            mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);

                        }
                        Log.d("SDK_DEBUG","connection ended");
                        billingClient.endConnection();


                    } else {
                        // Any other purchase state is reported as -1006. The text comes from the
                        // overall response code, which is OK on this path.
                        logError("Purchase failed. Response: " + getResponseDesc(billingResult.getResponseCode()));
                        result = new IabResult(-1006, "Unknown purchase response.");
                        if (mPurchaseListener != null) {
                            mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);
                        }
                        Log.d("SDK_DEBUG","connection ended");
                        billingClient.endConnection();
                        return;

                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // USER_CANCELED maps to -1005 with no purchase.
            logDebug("Purchase canceled - Response: " + getResponseDesc(billingResult.getResponseCode()));
            result = new IabResult(-1005, "User canceled.");
            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);
            }
            Log.d("SDK_DEBUG","connection ended");
            billingClient.endConnection();
        } else {
            // Any other billing response code, such as an error or "item already owned", is
            // reported as -1006.
            logError("Purchase failed. Response: " + getResponseDesc(billingResult.getResponseCode()));
            result = new IabResult(-1006, "Unknown purchase response.");
            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(result, null, mPurchasingItemType);
            }
            Log.d("SDK_DEBUG","connection ended");
            billingClient.endConnection();
        }


    }
    /**
     * Listener that notifies when a consumeAsync operation completes.
     */
    public interface OnConsumeFinishedListener {
        /**
         * Called to notify that a consumption has finished.
         *
         * @param purchase The purchase that was (or was to be) consumed.
         * @param result   The result of the consumption operation.
         * @param itemType type of the item
         */
        void onConsumeFinished(Purchase purchase, IabResult result, String itemType);
    }
    /**
     * Callback that notifies when a purchase is finished.
     */
    public interface OnIabPurchaseFinishedListener {
        /**
         * Called to notify that an in-app purchase finished.
         *
         * @param result    The result of the purchase.
         * @param purchase  The purchase information (null if purchase failed)
         * @param itemType  Purchase type of item
         */
        void onIabPurchaseFinished(IabResult result, Purchase purchase, String itemType);
    }

    /**
     * Guards operations that need a connected client. Only startSetup (on an OK connection) and
     * the onCreateChecking setup callback set mSetupDone; dispose clears it.
     */
    void checkSetupDone(String operation) {
        if (!mSetupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("Google Billing is not set up. Can't perform operation: " + operation);
        }
    }


    /**
     * A single-slot lock: starting a second operation before flagEndAsync throws and names both.
     * For example, a consume started while launchPurchaseFlow still holds the lock throws "Can't
     * start async operation (consume) because another async operation(launchPurchaseFlow) is in
     * progress."
     */
    void flagStartAsync(String operation) {
        if (mAsyncInProgress)
            throw new IllegalStateException("Can't start async operation (" +
                    operation + ") because another async operation(" +
                    mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }



    /**
     * Releases the lock. It is called by onPurchasesUpdated on OK, by the unsupported-subscription
     * return in launchPurchaseFlow, by the consume and acknowledge success callbacks, and when
     * consumeAsyncInternal catches an IabException.
     */
    void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    /**
     * Queries the purchases held for mPurchasingItemType. It consumes each PURCHASED entry when
     * that type compares equal to INAPP, and also each PENDING entry. The consume results are only
     * logged.
     */
    public boolean checkOwned() throws IabException{
        mReturnValue=false;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(mPurchasingItemType).build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> list) {
                // An empty list leaves mReturnValue false; a non-empty one sets it true after the
                // loop, whatever the purchase states.
                if(list.size()>0){
                    Log.d("DEBUG_MSG", "owned in purchase history response code:" + billingResult1.getResponseCode() + " debug message" + billingResult1.getDebugMessage());
                    for (Purchase purchase : list) {
                        Log.d("DEBUG_MSG", "purchaseState:"+purchase.getPurchaseState());
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && mPurchasingItemType == BillingClient.SkuType.INAPP) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult2, String s) {
                                    Log.d("DEBUG_MSG", "consumed");
                                }
                            });
                        }else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                    Log.d("DEBUG_MSG", "result: "+billingResult+" string:"+s);


                                }
                            });
                            Log.d("DEBUG_MSG", "pending");
                        }

                        }
                    mReturnValue =true;

                }
            }
        });

        return mReturnValue;



    }


    /**
     * Passing "purchase" first shows the SDK loading screen. The INAPP query always runs; the SUBS
     * query with the same SKU list runs only when setup found subscription support. Each non-empty
     * OK answer sets mPurchasingItemType and calls the listener, so the listener may be called
     * twice, and the type ends as whichever answer came last.
     */
    public void querySkuDetails(String product, final ArrayList<String> SKU_LIST, final QueryInventoryFinishedListener listener) {
        if("purchase".equals(product)){
            GameSDK.getInstance().getLayout().setLoadingScreen();

        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(SKU_LIST).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            // An empty or failed answer only logs, and the listener is not called.
                            if(skuDetailsList.size()>0){
                                mPurchasingItemType=BillingClient.SkuType.INAPP;
                                IabResult result_inventory = new IabResult(0, "Inventory refresh successful.");
                                listener.onQueryInventoryFinished(result_inventory, skuDetailsList);
                            }else {
                                Log.d("DEBUG123", "inventory is empty");
                            }
                        }
                    }
                });

        if (mSubscriptionsSupported) {
                SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
                params2.setSkusList(SKU_LIST).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params2.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    if(skuDetailsList.size()>0){
                                        mPurchasingItemType=BillingClient.SkuType.SUBS;
                                    IabResult result_inventory = new IabResult(0, "Inventory refresh successful.");
                                    listener.onQueryInventoryFinished(result_inventory, skuDetailsList);
                                }

                                }
                            }
                        });

        }

    }

    /**
     * Listener that notifies when consumption operations finish.
     */
    public interface OnConsumeMultiFinishedListener {
        /**
         * Called to notify that a consumption has finished.
         *
         * @param purchases The purchases that were (or were to be) consumed.
         * @param results   The results of each consumption operation.
         */
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * Listener that notifies when a sku details query operation completes.
     */
    public interface QueryInventoryFinishedListener {
        /**
         * Called to notify that an inventory query operation completed.
         *
         * @param result         The result of the operation.
         * @param skuDetailsList The sku details found.
         */
        void onQueryInventoryFinished(IabResult result, List<SkuDetails> skuDetailsList);
    }

    /**
     * Setup outcome callbacks; startSetup calls setUpFailed only when the subscription check
     * throws.
     */
    public interface setUpFinishedListener {
        void setUpFinished(String message);

        void setUpFailed(String message);
    }

    /**
     * Does nothing and always returns true; purchase results arrive through onPurchasesUpdated.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    /**
     * Throws if disposed or already set up. It builds a client with pending purchases enabled and
     * this instance as the purchases listener. Only an OK connection result leads on to
     * setUpFinished; any other response code calls no listener method.
     */
    public void startSetup(final Activity activity, GoogleBillingPayment googleBillingPayment, final setUpFinishedListener listener) {
        // If already set up, can't do it again.
        checkNotDisposed();
        if (mSetupDone) throw new IllegalStateException("Google billing is already set up.");


        // Connection to IAB service
        logDebug("Starting in-app billing setup.");

        this.mGoogleBillingPayment = googleBillingPayment;

        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult setupResult) {
                Log.d("ICFDEBUG", "connect 1");
                if (setupResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    logDebug("Billing service connected.");
                    try {
                        // Subscription support is checked once here; later the flag gates the SUBS
                        // query and subscription purchases.
                        BillingResult subscribe = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                        if (subscribe.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            logDebug("Subscriptions AVAILABLE.");
                            mSubscriptionsSupported = true;
                        } else {
                            logDebug("Subscriptions NOT AVAILABLE. Response: " + subscribe);
                        }

                        // Set before setUpFinished, so the listener may start a purchase from
                        // inside that callback.
                        mSetupDone = true;
                    } catch (Exception e) {
                        // If the feature check throws, mSetupDone stays false and the listener is
                        // told of the failure.
                        if (listener != null) {
                            listener.setUpFailed("Exception while setting up in-app billing.");
                        }
                        e.printStackTrace();
                        return;
                    }
                    listener.setUpFinished("Setup successful.");

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                Log.d("ICFDEBUG", "disconnected");
                logDebug("Billing service disconnected.");
            }
        });

    }
    /**
     * Checks state, takes the async lock, saves the order fields, then rejects subscriptions when
     * they are unsupported. The lock stays held until onPurchasesUpdated answers OK.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, OnIabPurchaseFinishedListener listener, SkuDetails skuDetails) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");

        flagStartAsync("launchPurchaseFlow");


        // Runs before the subscription check, so the order fields are saved even when the flow is
        // then refused.
        setSave();

        // Refusing releases the lock and reports -2 through the given listener.
        if (itemType.equals(BillingClient.SkuType.SUBS) && !mSubscriptionsSupported) {
            IabResult r = new IabResult(-2,
                    "Subscriptions are not available.");
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(r, null, mPurchasingItemType);
            return;
        }



        logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
        // Kept so that onPurchasesUpdated can report to it.
        mPurchaseListener = listener;
        BillingFlowParams billingFlowParams;
        int status =0;
        JSONObject jsonObject = GameSDK.getInstance().getMgoConfig().getSettings();
        try {
            status = jsonObject.getInt("isGoogleKaragandaEnable");
        }catch (Exception e){
            Log.d("DEBUG_MSG" ,"JSONException : "+e.toString());
        }
        if(status==0) {
            Log.d("DEBUG_MSG" ,"setObfuscatedAccountId disabled");
             billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        }else{
            Log.d("DEBUG_MSG" ,"setObfuscatedAccountId activated");

            String uid = GameSDK.getInstance().getMgoUid();
            String OriginTransactionNo = GameSDK.getInstance().getTransactionNumber();
             billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(uid)
                    .setObfuscatedProfileId(OriginTransactionNo)
                    .build();
        }

        // The outcome comes back through onPurchasesUpdated on this instance.
        billingClient.launchBillingFlow(act, billingFlowParams);

    }


    /**
     * Shortcut for a one-time product (INAPP).
     */
    public void launchPurchaseFlow(Activity act, String sku, OnIabPurchaseFinishedListener listener, SkuDetails skuDetails) {
        launchPurchaseFlow(act, sku, BillingClient.SkuType.INAPP, listener, skuDetails);
    }

    /**
     * Shortcut for a subscription (SUBS); it is refused if setup found no subscription support.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, OnIabPurchaseFinishedListener listener, SkuDetails skuDetails) {
        launchPurchaseFlow(act, sku, BillingClient.SkuType.SUBS, listener, skuDetails);
    }


    /**
     * Wraps the single purchase in a list; the work is done in consumeAsyncInternal.
     */
    public void consumeAsync(Purchase purchase) {
        checkNotDisposed();
        checkSetupDone("consume");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        consumeAsyncInternal(purchases);
    }

    /**
     * Takes the async lock once for the whole list. Each purchase is consumed when
     * mPurchasingItemType equals INAPP and acknowledged otherwise. The response callbacks release
     * the lock, or the catch block does on IabException.
     */
    void consumeAsyncInternal(final List<Purchase> purchases){
        final Handler handler = new Handler();
        flagStartAsync("consume");

        for (final Purchase purchase : purchases) {
            try {
                // Stored before the request so that the response callback can name this purchase
                // in its result.
                consumepurchase= purchase;

                if(mPurchasingItemType.equals(BillingClient.SkuType.INAPP)){
                    consume(purchase);
                }else {
                    acknowledge(purchase);
                }

            } catch (IabException ex) {

                flagEndAsync();
                logDebug("Error consuming or acknowledging:" + ex);
            }
        }

    }

    /**
     * Sends a request only for a PURCHASED entry that is not yet acknowledged; otherwise it
     * returns without one, and onAcknowledgePurchaseResponse is not called.
     */
    void acknowledge(Purchase purchase) throws IabException {

        checkNotDisposed();
        checkSetupDone("acknowledge");
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);

            }

        }
    }
    /**
     * Refuses with -1010 (Invalid consumption attempt) unless mPurchasingItemType is INAPP. The
     * answer arrives in onConsumeResponse on this instance.
     */
    void consume(Purchase purchase) throws IabException {
        checkNotDisposed();
        checkSetupDone("consume");

        if (!mPurchasingItemType.equals(BillingClient.SkuType.INAPP)) {
            throw new IabException(-1010,
                    "Items of type '" + mPurchasingItemType + "' can't be consumed.");
        }


        // Try to consume the purchase
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, this);

        return;

    }
    /**
     * On OK it releases the lock and reports code 0 through onConsumeFinished, using the same
     * "Successful consume" message as a real consume. Unless disposed. A failure is only logged
     * and keeps the lock.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            logDebug("Successfully acknowledged ");
            flagEndAsync();
            IabResult result = new IabResult(0, "Successful consume of sku " + consumepurchase.getProducts());
            if(!mDisposed) onConsumeFinished(consumepurchase, result, mPurchasingItemType);


        } else {
            logDebug("Error  acknowledging . " + getResponseDesc(billingResult.getResponseCode()));
        }


    }

    /**
     * On OK it releases the lock and reports consumepurchase with code 0, unless disposed; s is
     * the consumed purchase token. A failure is only logged and keeps the lock.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // handle the success of the consume operation.
            logDebug("Successfully consumed purchase token: " + s);
            flagEndAsync();
            IabResult result = new IabResult(0, "Successful consume of sku " + consumepurchase.getProducts());
            if(!mDisposed) onConsumeFinished(consumepurchase, result, mPurchasingItemType);

        } else {
            logDebug("Error consuming consuming purchase token " + s + ". " + getResponseDesc(billingResult.getResponseCode()));
        }


    }

    /**
     * Closes the connection, shows the localized iapPaymentSuccess toast on the UI thread, then
     * forwards the result to GoogleBillingPayment. The toast appears even when disposed; only the
     * forwarding is skipped. A NullPointerException during forwarding is logged rather than
     * thrown.
     */
    public void onConsumeFinished(final Purchase purchase, IabResult result, String itemType) {
        Log.d("DEBUG_MSG", "finish consume");

        billingClient.endConnection();

        GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mGoogleBillingPayment.getContext(), GameSDK.getInstance().getMessage("iapPaymentSuccess"), Toast.LENGTH_LONG).show();
            }
        });
        if(mDisposed) return;
        try{
        mGoogleBillingPayment.ConsumeFinished(result, purchase, itemType);}
        catch (NullPointerException e) {
            Log.d("DEBUG_MSG", "null for" + e);

        }

    }
    /**
     * Builds a new client and connects. In the setup callback it marks setup done and queries
     * purchases of mPurchasingItemType. Verified PURCHASED entries are consumed with this instance
     * as the listener, so they follow the normal onConsumeResponse and onConsumeFinished path;
     * PENDING entries are consumed with a listener that only logs.
     */
    public void onCreateChecking(Activity activity, GoogleBillingPayment googleBillingPayment){

        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        this.mGoogleBillingPayment = googleBillingPayment;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("ICFDEBUG", "connect 2");

                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(mPurchasingItemType).build();
                mSetupDone = true;
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> list) {
                        if(list.size()>0){
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // Entries missing JSON or a signature, or failing
                                    // verification, are logged and skipped; the loop goes on.
                                    if (purchase.getOriginalJson() == null || purchase.getSignature() == null
                                            || !Security.verifyPurchase(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                                        logError("Purchase signature verification FAILED for sku " + purchase.getProducts());
                                        continue;
                                    }
                                    // Stored so that onConsumeResponse reports this purchase, and
                                    // the type is set to INAPP so later consumes treat it as
                                    // consumable.
                                    consumepurchase = purchase;
                                   mPurchasingItemType=BillingClient.SkuType.INAPP;

                                    Log.d("DEBUG_MSG", "purchaseState:" + purchase.getPurchaseState());
                                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                                    billingClient.consumeAsync(consumeParams, Bill.this);
                                }else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult billingResult, String s) {
                                            Log.d("DEBUG_MSG", "result: "+billingResult+" string:"+s);


                                        }
                                    });
                                    Log.d("DEBUG_MSG", "pending");
                                }

                            }


                        }
                    }
                });

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        Log.d("SDK_DEBUG","connection ended");
        billingClient.endConnection();

    }

    /**
     * Codes 0 to 8 index the billing table directly. Codes at or below -1000 index the helper
     * table by -1000 minus the code. Anything else gives "code:Unknown", such as "-2:Unknown" or
     * "9:Unknown".
     */
    public static String getResponseDesc(int code) {
        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");
        String[] iabhelp_msgs = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:Purchase signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt").split("/");

        // Helper error codes start at -1000 and count downwards
        if (code <= -1000) {
            // For example, -1003 gives index 3, "-1003:Purchase signature verification failed";
            // -1011 gives index 11, past the table's end, so "-1011:Unknown IAB Helper Error" is
            // returned.
            int index = -1000 - code;
            if (index >= 0 && index < iabhelp_msgs.length) return iabhelp_msgs[index];
            else return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iab_msgs.length)
            return String.valueOf(code) + ":Unknown";
        else
            return iab_msgs[code];
    }

    // Throws if this helper was disposed of.

    private void checkNotDisposed() {
        // Checked at the start of startSetup, launchPurchaseFlow, consumeAsync, consume,
        // acknowledge and onPurchasesUpdated.
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Once true it never resets. It also stops the consume callbacks from calling
     * onConsumeFinished, and onConsumeFinished from forwarding to GoogleBillingPayment.
     */
    boolean mDisposed = false;
    /**
     * Makes later guarded calls throw and drops the client, the purchase listener and the stored
     * purchase; mGoogleBillingPayment is left set.
     */
    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        mDisposed = true;
        billingClient = null;
        mPurchaseListener = null;
        consumepurchase = null;
    }
    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    void logError(String msg) {
        Log.e(mDebugTag, "In-app billing error: " + msg);
    }

    void logWarn(String msg) {
        Log.w(mDebugTag, "In-app billing warning: " + msg);
    }
    /**
     * Copies the current role, server, product, price, game points and transaction number from
     * GameSDK into client-side storage under fixed keys; launchPurchaseFlow calls it before the
     * billing screen opens.
     */
    void setSave(){
        GameSDK.getInstance().setSaveInClient("RoleId", GameSDK.getInstance().getRoleId());
        GameSDK.getInstance().setSaveInClient("ServerId", GameSDK.getInstance().getServerId());
        GameSDK.getInstance().setSaveInClient("ProductId", GameSDK.getInstance().getProductId());
        GameSDK.getInstance().setSaveInClient("amount", GameSDK.getInstance().getPrice());
        GameSDK.getInstance().setSaveInClient("Gamepoint", GameSDK.getInstance().getGamepoint());
        GameSDK.getInstance().setSaveInClient("TransactionNumber", GameSDK.getInstance().getTransactionNumber());
    }
}
