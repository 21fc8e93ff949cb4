package galdeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.syvinia.loginsdk.LoginTestBase;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import java.util.Collections;

import nordaTia.Bill;
import nordaTia.Security;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xxtea.XXTEA;

import valtavia.GoogleBillingPlugin;

public class PaymentTest extends LoginTestBase {
    /**
     * One recorder serves each whole test: every callback overwrites the earlier values, so
     * assertions see only the latest result.
     */
    private final Plugin plugin = new Plugin();

    static class Plugin implements GoogleBillingPlugin {
        /**
         * Boxed so that null means nothing has been heard yet, which the signed-out test waits on.
         */
        Integer status;
        String message, paymentType;

        @Override
        public void buyItem(int status, String message, String paymentType, Purchase purchase, GameSDK gameSDK) {
            buyItem(status, message, paymentType, gameSDK);
        }

        @Override
        public void buyItem(int status, String message, String paymentType, GameSDK gameSDK) {
            this.status = status;
            this.message = message;
            this.paymentType = paymentType;
        }

        /**
         * Puts the payment type and the last message into the failure text, so a wrong status
         * shows what the code reported.
         */
        void assertHeard(int status, String paymentType) {
            assertEquals(paymentType + " " + message, Integer.valueOf(status), this.status);
            assertEquals(paymentType, this.paymentType);
        }
    }

    /**
     * Emptied after each test; a purchase left in it would be found by the next test's startup
     * recovery.
     */
    @After
    public void clearDevice() {
        BillingClient.purchasesOnDevice.clear();
    }

    private static GameSDK sdk() {
        return GameSDK.getInstance();
    }

    private static Purchase purchase(int state, String token) throws Exception {
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token
                + "\",\"productIds\":[\"gem_100\"]}", "c2lnbmF0dXJl");
    }

    /**
     * Skips sign-in: only the context and the plugin are set, which these tests rely on for
     * handling server answers and building trade numbers.
     */
    private GoogleBillingPayment startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk().setContext(game);
        GoogleBillingPayment payment = sdk().getGoogleBillingPayment();
        payment.setGoogleBillingPlugin(plugin);
        return payment;
    }

    @Test
    public void purchaseIsOrderedGoesUnpaidAndAPaidOneIsRefusedByTheSignatureCheck() throws Exception {
        open("gameone", 0);
        click("inGameVistor");
        // Visitor sign-in finishes asynchronously, and the purchase needs a uid, as the signed-out
        // test shows.
        waitFor(() -> !sdk().getSaveData("uid", "").isEmpty());
        sdk().buyItem(game, "role1", "server1", "gem_100", "30", "100", plugin);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The transaction number is already in the saved transactions once the confirmation dialog
        // is up, before anything is paid.
        String transactionNumber = sdk().getTransactionNumber();
        assertTrue(sdk().getSaveData("transactions", "[]").contains(transactionNumber));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        plugin.assertHeard(-1005, "GooglePayment");
        GoogleBillingPayment payment = sdk().getGoogleBillingPayment();
        // Even after the cancel the payment still counts as in progress, so a second purchase
        // cannot start.
        String busy = assertThrows(IllegalStateException.class, payment::startPurchase).getMessage();
        assertTrue(busy, busy.contains("in progress"));

        // Imitates the store reporting a paid purchase. It fails the signature check with -1003,
        // and the transaction stays saved.
        payment.getIabHelper().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase(1, "paid-token")));
        plugin.assertHeard(-1003, "GooglePayment");
        assertTrue(sdk().getSaveData("transactions", "[]").contains(transactionNumber));

        // Reporting a successful charge to the game is what drops the transaction here.
        payment.successChargeToGame(1);
        assertFalse(sdk().getSaveData("transactions", "[]").contains(transactionNumber));
    }

    @Test
    public void orderIsRefusedWhenNobodyIsSignedIn() throws Exception {
        open("gameone", 0);
        // Clearing the uid imitates a signed-out player.
        sdk().setSaveInClient("uid", "");
        sdk().buyItem(game, "role1", "server1", "gem_100", "30", "100", plugin);
        waitFor(() -> plugin.status != null);
        plugin.assertHeard(-1, "GooglePayment");
        assertEquals("please sign in first", plugin.message);
        assertEquals("[]", sdk().getSaveData("transactions", "[]"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recoveryAtStartSkipsAPurchaseFailingTheCheckAndConsumesAPendingOne() throws Exception {
        Purchase paid = purchase(1, "paid-token");
        BillingClient.purchasesOnDevice.add(paid);
        BillingClient.purchasesOnDevice.add(purchase(2, "pending-token"));
        open("gameone", 0);
        // Purchase has no equals, so this compares identity. The paid object must be the only one
        // left, which means the pending purchase was consumed and the failing one stayed on the
        // device.
        assertEquals(Collections.singletonList(paid), BillingClient.purchasesOnDevice);
    }

    @Test
    public void serverAnswersReachThePluginOrAToast() throws Exception {
        GoogleBillingPayment payment = startGame();
        // A status string becomes the plugin status under payment type Mgo. A reply with no status
        // gives -100 and No Result Return.
        payment.isAddedRecord(new JSONObject().put("status", "1").put("msg", "order finished"));
        plugin.assertHeard(1, "Mgo");
        assertEquals("order finished", plugin.message);
        payment.isAddedRecord(new JSONObject().put("msg", "?"));
        plugin.assertHeard(-100, "Mgo");
        assertEquals("No Result Return", plugin.message);
        payment.consumeProduct(new JSONObject().put("status", "0").put("msg", "not consumed"));
        plugin.assertHeard(0, "Mgo");
        assertEquals("not consumed", plugin.message);
        // An update reply goes to a toast instead of the plugin, with the status and message set
        // into a fixed text.
        payment.isUpdateSuccess(new JSONObject().put("status", "1").put("msg", "updated"));
        assertEquals("Status:1  Message:  updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backProcessAddedRecordRemovesOnlyItsTransaction() throws Exception {
        GoogleBillingPayment payment = startGame();
        sdk().filterTransaction(new JSONObject(), "tn-a", "add", 0);
        sdk().filterTransaction(new JSONObject(), "tn-b", "add", 0);
        payment.backProcessAddedRecord(new JSONObject().put("status", "1").put("msg", "ok"), "tn-a");
        String saved = sdk().getSaveData("transactions", "[]");
        assertFalse(saved, saved.contains("tn-a"));
        assertTrue(saved, saved.contains("tn-b"));
    }

    @Test
    public void tradeNumbersAreFreshHexAndXxteaDecryptsBack() {
        GoogleBillingPayment payment = startGame();
        String first = payment.getTradeNo("role1");
        // Twenty lowercase hex digits, and a second call for the same role gives a different
        // number.
        assertTrue(first, first.matches("[0-9a-f]{20}"));
        assertFalse(first.equals(payment.getTradeNo("role1")));
        String key = sdk().getMgoConfig().getSettings().optString("xxteaKey");
        // Round trip with the settings' key: decrypting the Base64 output gives back the plain
        // text.
        assertEquals("uid=1&role=r", XXTEA.decryptBase64StringToString(payment.encryptXXTEA("uid=1&role=r"), key));
    }

    @Test
    public void responseDescriptionsNameHelperAndBillingCodes() {
        // Each description is the code, a colon and a text; a code with no text falls back to
        // Unknown, as 99 shows.
        assertEquals("-1003:Purchase signature verification failed", Bill.getResponseDesc(-1003));
        assertEquals("-1011:Unknown IAB Helper Error", Bill.getResponseDesc(-1011));
        assertEquals("1:User Canceled", Bill.getResponseDesc(1));
        assertEquals("99:Unknown", Bill.getResponseDesc(99));
    }

    @Test
    public void signatureCheckRefusesWithoutAValidKey() {
        String data = "{\"purchaseState\":1}";
        // The configured key and an arbitrary Base64 string are both refused for this signature.
        assertEquals("", MgoConfig.getBase64Key());
        assertFalse(Security.verifyPurchase(MgoConfig.getBase64Key(), data, "c2lnbmF0dXJl"));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, "c2lnbmF0dXJl"));
    }

    @Test
    public void purchaseFlowNeedsSetup() {
        String refusal = assertThrows(IllegalStateException.class,
                () -> new Bill("").launchPurchaseFlow(null, "gem_100", null, null)).getMessage();
        assertTrue(refusal, refusal.contains("not set up"));
    }
}
