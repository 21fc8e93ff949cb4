/*
 * The SDK's single entry point, shared by the game and the login screens through getInstance.
 * login and buyItem store the game's activity together with its callback or plugin. Each screen
 * registers itself with setFragment; onClick, as a click listener, reads that screen's form
 * through its public getters by reflection and posts it with send. answer routes the server's JSON
 * back to the screen that sent it, either moving to the next screen or saving the sign-in and
 * calling the game's callback. Purchases stay in a JSON list saved on the device until
 * finishTransaction removes them.
 */
package generalClass;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import SDKList.GoogleProduct;

import channel.MGOFacebook;

import com.syvinia.api.Api;
import com.syvinia.loginsdk.LoginActivity;
import com.syvinia.loginsdk.gamone.IndexFragmentGameone;
import com.syvinia.loginsdk.gamone.PhoneNumberFragmentGameone;
import com.syvinia.loginsdk.gamone.PhoneSmsFragmentGameone;
import com.syvinia.loginsdk.gamone.VisitorLoginFragmentGameone;
import com.syvinia.loginsdk.hundle.IndexFragmentHundle;
import com.syvinia.loginsdk.hundle.PhoneSmsFragmentHundle;
import com.syvinia.loginsdk.hundle.VisitorLoginFragmentHundle;
import com.syvinia.preferences.PrefAdapter;

import galdeBex.GoogleBillingPayment;

import google.Google;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valtavia.GoogleBillingPlugin;

/**
 * The SDK as the game and the screens see it. Each screen registers itself and its button here;
 * a click on that button sends the screen's form to the platform server, and the answer comes
 * back to the screen that sent it.
 */
public class GameSDK extends Redirect implements View.OnClickListener {
    /**
     * The current screen: its public getters supply form values, and its optional isSuccess sees
     * the answers.
     */
    private Fragment fragment;
    private Button button;
    private Redirect redirect;
    private TextView statusMessage;
    private final Layout layout = new Layout();
    private final MgoConfig mgoConfig = new MgoConfig();
    private final MGOFacebook mgoFacebook = new MGOFacebook();
    private final Google google = new Google();
    private GoogleBillingPayment googleBillingPayment;
    /**
     * Purchase values from the last buyItem, kept for the getters below.
     */
    private String roleId, serverId, productId, price, gamepoint, transactionNumber;
    private String areaCode, phoneNumber;

    /**
     * The holder class creates the single instance on the first getInstance, and class loading
     * guards that one-time creation.
     */
    private static class Holder {
        static final GameSDK INSTANCE = new GameSDK();
    }

    public static GameSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The game's way in: looks up leftover purchases, then opens the login screens. The callback
     * runs once a player has signed in.
     */
    public void login(Activity activity, Redirect.Callback callback) {
        setContext(activity);
        // Stored before the login activity starts, so answer can call it after a sign-in.
        setCallback(callback);
        getGoogleBillingPayment().onCreateChecking();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The game's pay call: an order on the platform server, then the Google Play purchase. The
     * plugin hears the outcome.
     */
    public void buyItem(Activity activity, String roleId, String serverId, final String productId, String price,
                        String gamepoint, GoogleBillingPlugin plugin) {
        setContext(activity);
        this.roleId = roleId;
        this.serverId = serverId;
        this.productId = productId;
        this.price = price;
        this.gamepoint = gamepoint;
        final GoogleBillingPayment payment = getGoogleBillingPayment();
        payment.setGoogleBillingPlugin(plugin);
        // The time stamp is handed over before the trade number is made from the role id.
        payment.setTimeStamp(getTimeStamp());
        transactionNumber = payment.getTradeNo(roleId);
        // The Google Play purchase starts only after the platform server has created the order
        // under the trade number just made.
        new Transaction().callApi(activity, "create", null, transactionNumber, null, new Api.CallBack() {
            @Override
            public void onSuccess(String orderNumber, String tradeNumber, String message) {
                payment.setPlatformOrderId(orderNumber);
                try {
                    // Saves the order in the pending list as platformOrderId, productId,
                    // transactionNumber and status 0 before the purchase starts; a JSON error
                    // skips the purchase and is only logged.
                    filterTransaction(new JSONObject().put("platformOrderId", orderNumber).put("productId", productId),
                            transactionNumber, "add", 0);
                    GoogleProduct googleProduct = new GoogleProduct();
                    googleProduct.addId(productId);
                    googleProduct.setType("purchase");
                    googleProduct.setTransactionNumber(transactionNumber);
                    payment.setGoogleProduct(googleProduct);
                    payment.setPayment();
                } catch (JSONException e) {
                    Log.d("DEBUG_MSG", "buyItem : " + e);
                }
            }

            @Override
            public void onFail(String status, String message) {
                payment.buyItemRequestOrderFailCallback(Integer.parseInt(status), message);
            }

            @Override
            public void onResponse(String s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view's resource entry name picks the action; e.g. a button with id
        // normalLogin posts account and password as login.
        String name = getContext().getResources().getResourceEntryName(view.getId());
        HashMap<String, String> fields = new HashMap<>();
        try {
            if ("inGameVistor".equals(name)) {
                // Sends the uid and token saved by an earlier sign-in, or empty strings on a
                // device with none.
                fields.put("uid", getSaveData("uid", ""));
                fields.put("token", getSaveData("token", ""));
                send("guest", fields);
            } else if ("normalLogin".equals(name)) {
                fields.put("account", form("getNormalAcc"));
                fields.put("password", form("getPassword"));
                send("login", fields);
            } else if ("inGame".equals(name) || "upgradeInGame".equals(name)) {
                // Register and upgrade share these checks: a differing repeat password, or an
                // unchecked agreement, shows a message and sends nothing.
                if (!form("getPassword").equals(form("getRepeatPassword"))) {
                    showStatus(getMessage("passwordNotMatch"));
                } else if (!(Boolean) fragment.getClass().getMethod("getAgreementStatus").invoke(fragment)) {
                    showStatus(getMessage("agreementNotChecked"));
                } else {
                    fields.put("account", form("getNormalAcc"));
                    fields.put("password", form("getPassword"));
                    fields.put("uid", getSaveData("uid", ""));
                    fields.put("token", getSaveData("token", ""));
                    send("inGame".equals(name) ? "register" : "upgrade", fields);
                }
            } else if ("changePassword".equals(name)) {
                if (!form("getNewPassword").equals(form("getRepeatNewPassword"))) {
                    showStatus(getMessage("passwordNotMatch"));
                } else {
                    fields.put("account", form("getNormalAcc"));
                    fields.put("oldPassword", form("getOldPassword"));
                    fields.put("newPassword", form("getNewPassword"));
                    send("changePassword", fields);
                }
            }
        } catch (Exception e) {
            // A screen missing a getter, or a getter that throws, lands here: the click is only
            // logged and nothing is sent.
            Log.d("DEBUG_MSG", "onClick " + name + " : " + e);
        }
    }

    /**
     * Calls the named public no-argument getter of the current screen; e.g. form("getPassword")
     * returns that screen's getPassword().
     */
    private String form(String getter) throws Exception {
        return (String) fragment.getClass().getMethod(getter).invoke(fragment);
    }

    public void sendPhoneNum(String areaCode, String phoneNumber) {
        // Kept so sendSmS can send the same number with the code; before any sendPhoneNum they are
        // null, and Api sends null values as empty.
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        HashMap<String, String> fields = new HashMap<>();
        fields.put("areaCode", areaCode);
        fields.put("phone", phoneNumber);
        send("sendSms", fields);
    }

    public void sendSmS(String code) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("areaCode", areaCode);
        fields.put("phone", phoneNumber);
        fields.put("code", code);
        send("smsLogin", fields);
    }

    /**
     * Signs in with an account that Facebook or Google vouched for.
     */
    public void thirdPartyLogin(String platform, String id, String token) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("platform", platform);
        fields.put("id", id);
        fields.put("token", token);
        send("thirdParty", fields);
    }

    private void send(final String action, HashMap<String, String> fields) {
        // Captured now because the player may change screens before the answer arrives; the answer
        // still goes to the screen that asked.
        final Fragment sender = fragment;
        new Api().post(action, fields, new Api.CallBack() {
            @Override
            public void onSuccess(String orderNumber, String tradeNumber, String message) {
            }

            @Override
            public void onFail(String status, String message) {
                // Network, HTTP and non-JSON failures show their exception text on the status line
                // or as a toast.
                showStatus(message);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // An answer without a numeric status, or a screen's isSuccess that throws,
                    // stops here and is only logged, with no screen change.
                    answer(action, sender, new JSONObject(s));
                } catch (Exception e) {
                    Log.d("DEBUG_MSG", "answer " + action + " : " + e);
                }
            }
        });
    }

    /**
     * The screen's own isSuccess sees the answer first, where it has one; otherwise a refusal's
     * msg is shown here. A guest goes on to the visitor screen, a sent code to the SMS screen, and
     * any other sign-in is saved and handed back to the game.
     */
    private void answer(String action, Fragment sender, JSONObject jsonData) throws Exception {
        // status is read as text and parsed, e.g. "1" gives 1; 1 counts as success in the branches
        // below.
        int status = Integer.parseInt(jsonData.getString("status"));
        try {
            // When isSuccess exists, it alone reacts to the answer and nothing is shown here; only
            // NoSuchMethodException falls back to showing msg for a status other than 1.
            sender.getClass().getMethod("isSuccess", JSONObject.class).invoke(sender, jsonData);
        } catch (NoSuchMethodException e) {
            if (status != 1) {
                showStatus(jsonData.getString("msg"));
            }
        }
        int contentFrame = MResource.getIdByName(getContext(), "id", "content_frame");
        // A guest answer never saves or closes here; only status 0 sent from an index screen moves
        // on to that skin's visitor screen.
        if ("guest".equals(action)) {
            if (status == 0 && sender instanceof IndexFragmentGameone) {
                getRedirect().redirectToFragment(VisitorLoginFragmentGameone.newInstance(), contentFrame, "VisitorLoginFragmentGameone");
            } else if (status == 0 && sender instanceof IndexFragmentHundle) {
                getRedirect().redirectToFragment(VisitorLoginFragmentHundle.newInstance(), contentFrame, "VisitorLoginFragmentHundle");
            }
        } else if ("sendSms".equals(action)) {
            if (status == 1) {
                // The time the code was sent, in milliseconds.
                setSaveInClient("click_time", String.valueOf(System.currentTimeMillis()));
                if (sender instanceof PhoneNumberFragmentGameone) {
                    getRedirect().redirectToFragment(new PhoneSmsFragmentGameone(), contentFrame, "PhoneSmsFragmentGameone");
                } else {
                    getRedirect().redirectToFragment(new PhoneSmsFragmentHundle(), contentFrame, "PhoneSmsFragmentHundle");
                }
            }
        } else if (status == 1 && !"changePassword".equals(action)) {
            // Every answer field is saved before the activity closes and the callback runs, so the
            // game can already read uid through getMgoUid. A successful changePassword leaves the
            // player on the current screen.
            setSaveInClient(jsonData);
            getActivity().finish();
            getRedirect().getCallback().next();
        }
    }

    private void showStatus(String msg) {
        // Without a status line on the current screen, the message shows as a toast.
        if (statusMessage != null) {
            statusMessage.setText(msg);
            statusMessage.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the form's account with the one saved on this device.
     */
    public void getAcc(HashMap<String, String> hashMap) {
        hashMap.put("account", getSaveData("account", ""));
        try {
            // setAcc must be a public method of the screen taking one String; without it the call
            // is only logged.
            fragment.getClass().getMethod("setAcc", String.class).invoke(fragment, hashMap.get("account"));
        } catch (Exception e) {
            Log.d("DEBUG_MSG", "getAcc : " + e);
        }
    }

    public void setSaveInClient(JSONObject jsonData) {
        // Each value is saved as its text through optString, e.g. {"uid":123} is stored as "123".
        Iterator<String> keys = jsonData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            setSaveInClient(key, jsonData.optString(key));
        }
    }

    public void setSaveInClient(String key, String value) {
        // A new adapter is made on each call; every one of them opens the same preferences file.
        new PrefAdapter(getContext()).save(key, value);
    }

    public String getSaveData(String key, String defValue) {
        return new PrefAdapter(getContext()).get(key, defValue);
    }

    /**
     * The saved list of transactions that the game has not yet confirmed: "add" puts one in,
     * anything else takes it out.
     */
    public void filterTransaction(JSONObject transaction, String transactionNumber, String action, int status) {
        try {
            // Reads the saved list ("[]" when none) and keeps every entry whose transactionNumber
            // differs; add then appends the given object, so it replaces an entry with the same
            // number instead of duplicating it. E.g. [A, B] with add B2 gives [A, B2], and remove
            // B gives [A].
            JSONArray saved = new JSONArray(getSaveData("transactions", "[]"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < saved.length(); i++) {
                if (!saved.getJSONObject(i).optString("transactionNumber").equals(transactionNumber)) {
                    kept.put(saved.getJSONObject(i));
                }
            }
            if ("add".equals(action)) {
                // The given object itself gets the transactionNumber and status fields;
                // transaction is read only for add, so a removal may pass null.
                kept.put(transaction.put("transactionNumber", transactionNumber).put("status", status));
            }
            setSaveInClient("transactions", kept.toString());
        } catch (JSONException e) {
            // A saved list that does not parse is left as it was.
            Log.d("DEBUG_MSG", "filterTransaction : " + e);
        }
    }

    public void finishTransaction() {
        // Removes the entry for the last buyItem's trade number; the status argument plays no part
        // in a removal.
        filterTransaction(null, getTransactionNumber(), "remove", getGoogleBillingPayment().getGameStatus());
    }

    public String getMessage(String key) {
        // The key is a string resource name, e.g. passwordNotMatch.
        return getContext().getString(MResource.getIdByName(getContext(), "string", key));
    }

    public void debug(String tag, String message) {
        Log.d("DEBUG_MSG", tag + " : " + message);
    }

    public Activity getActivity() {
        // The stored context must be an Activity, as login, buyItem and LoginActivity set it.
        return (Activity) getContext();
    }

    /**
     * A new current screen drops the last one's status line: until it sets its own, refusals
     * show as a toast.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        statusMessage = null;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
    }

    public Redirect getRedirect() {
        return redirect;
    }

    public void setStatusMessage(TextView statusMessage) {
        this.statusMessage = statusMessage;
    }

    public GoogleBillingPayment getGoogleBillingPayment() {
        // Created on first use and wired once with this SDK and the Google Play key from the
        // settings.
        if (googleBillingPayment == null) {
            googleBillingPayment = new GoogleBillingPayment();
            googleBillingPayment.setGameSDK(this);
            googleBillingPayment.setBase64EncodedPublicKey(MgoConfig.getBase64Key());
        }
        return googleBillingPayment;
    }

    public Layout getLayout() {
        return layout;
    }

    public MgoConfig getMgoConfig() {
        return mgoConfig;
    }

    public MGOFacebook getMGOFacebook() {
        return mgoFacebook;
    }

    public Google getGoogle() {
        return google;
    }

    public String getMgoUid() {
        // Returns "" before any sign-in has saved a uid.
        return getSaveData("uid", "");
    }

    public String getTimeStamp() {
        // Whole seconds, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getGamepoint() {
        return gamepoint;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }
}
