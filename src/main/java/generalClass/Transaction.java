/*
 * Sends one purchase step to the platform server and turns its reply into callbacks. callApi
 * collects the player and product values held by the GameSDK singleton and the two order ids. When
 * a Google Play purchase is given, it also adds that purchase's original JSON and signature, then
 * posts everything under the action name. The raw reply reaches the caller's onResponse first. The
 * reply's "status" field then picks onSuccess or onFail, and for "finish" the parsed reply also
 * goes to the billing payment's isAddedRecord.
 */
package generalClass;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.syvinia.api.Api;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order calls to the platform server: "create" before a Google Play purchase, "finish" after
 * it. The answer reaches the callback; a "finish" answer also reaches isAddedRecord.
 */
public class Transaction {
    public void callApi(Context context, final String action, String platformOrderId, String transactionNumber,
                        Purchase purchase, final Api.CallBack callBack) {
        GameSDK gameSDK = GameSDK.getInstance();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("uid", gameSDK.getMgoUid());
        fields.put("roleId", gameSDK.getRoleId());
        fields.put("serverId", gameSDK.getServerId());
        fields.put("productId", gameSDK.getProductId());
        fields.put("price", gameSDK.getPrice());
        fields.put("gamepoint", gameSDK.getGamepoint());
        fields.put("platformOrderId", platformOrderId);
        fields.put("transactionNumber", transactionNumber);
        // A null purchase, as on the call made before buying, sends no purchaseData or signature
        // fields.
        if (purchase != null) {
            fields.put("purchaseData", purchase.getOriginalJson());
            fields.put("signature", purchase.getSignature());
        }
        new Api().post(action, fields, new Api.CallBack() {
            @Override
            public void onSuccess(String orderNumber, String tradeNumber, String message) {
            }

            @Override
            public void onFail(String status, String message) {
                callBack.onFail(status, message);
            }

            @Override
            public void onResponse(String s) {
                callBack.onResponse(s);
                try {
                    JSONObject jsonData = new JSONObject(s);
                    if ("finish".equals(action)) {
                        // isAddedRecord runs before the status check, so it gets "finish" replies
                        // whatever their outcome.
                        GameSDK.getInstance().getGoogleBillingPayment().isAddedRecord(jsonData);
                    }
                    // Only status 1 counts as success. For example, a reply of
                    // {"status":"0","msg":"x"} reaches onFail("0", "x") after onResponse has
                    // already seen the text.
                    if (Integer.parseInt(jsonData.getString("status")) == 1) {
                        callBack.onSuccess(jsonData.optString("platformOrderId"), jsonData.optString("transactionNumber"), jsonData.getString("msg"));
                    } else {
                        callBack.onFail(jsonData.getString("status"), jsonData.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Text that is not JSON, or that lacks "status" or "msg", is reported as
                    // status "-1" with the exception text.
                    callBack.onFail("-1", e.toString());
                }
            }
        });
    }
}
