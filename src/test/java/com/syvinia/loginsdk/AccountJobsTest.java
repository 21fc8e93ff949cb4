/*
 * Drives the login activity's account screens end to end against the local PlatformServer. It
 * covers guest sign-in, password login, registering, upgrading a guest, changing a password, phone
 * code login, and the pages opened from the gear menu and agreement labels. Most tests repeat
 * their steps on the gameone and hundle skins, and some on the plain "other" skin, opening and
 * closing the activity for each pass. Accounts made in one test stay on the server for later
 * tests. Checks that wait on a server answer go through waitFor, while form checks the screen
 * makes itself are asserted right after the click.
 */
package com.syvinia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.gamone.ChangePwFragmentGameone;
import com.syvinia.loginsdk.gamone.PhoneSmsFragmentGameone;
import com.syvinia.loginsdk.gamone.UpgradeFragmentGameone;
import com.syvinia.loginsdk.gamone.VisitorLoginFragmentGameone;
import com.syvinia.loginsdk.hundle.ChangePwFragmentHundle;
import com.syvinia.loginsdk.hundle.PhoneSmsFragmentHundle;
import com.syvinia.loginsdk.hundle.UpgradeFragmentHundle;
import com.syvinia.loginsdk.hundle.VisitorLoginFragmentHundle;
import com.syvinia.loginsdk.register.RegisterNormalAcc;
import com.syvinia.loginsdk.register.RegisterVistorAcc;

import generalClass.GameSDK;
import generalClass.MResource;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends LoginTestBase {
    /**
     * Static, so each register call in the whole run makes a name the shared server does not hold
     * yet, e.g. player1, then player2.
     */
    private static int accounts;

    private void show(Fragment fragment) {
        // Puts the fragment in the content frame through the SDK's own redirect, then runs the
        // main looper so the screen is in place before its views are looked up.
        GameSDK.getInstance().getRedirect().redirectToFragment(fragment, MResource.getIdByName(activity, "id", "content_frame"), "test");
        idle();
    }

    /**
     * Takes Object because the skin tables are Object arrays that hold Class values.
     */
    private boolean on(Object screenClass) {
        return ((Class<?>) screenClass).isInstance(screen());
    }

    /**
     * Arguments come as id, text pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last id.
     */
    private void fill(String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(idsAndTexts[i], idsAndTexts[i + 1]);
        }
    }

    private void assertHandedBack() throws Exception {
        // The activity finishing marks the end of login, and the game's callback must have run
        // exactly once by then.
        waitFor(() -> activity.isFinishing());
        assertEquals(1, handedBack);
    }

    /** Registers a new account through the gameone screens and returns its name. */
    private String register(String password) throws Exception {
        String account = "player" + ++accounts;
        // Phone login 0 opens the gameone index screen, which leads to the login screen and then
        // the register screen.
        open("gameone", 0);
        click("btnGoLogin");
        click("goRegBtn");
        fill("normalAcc", account, "password", password, "repeatPassword", password);
        ((CompoundButton) view("agreementCheckBox")).setChecked(true);
        click("inGame");
        assertHandedBack();
        close();
        return account;
    }

    @Test
    public void guestSignsInGoesToTheVisitorScreenAndHandsBack() throws Exception {
        Object[][] skins = {{"gameone", VisitorLoginFragmentGameone.class, UpgradeFragmentGameone.class},
                {"hundle", VisitorLoginFragmentHundle.class, UpgradeFragmentHundle.class}};
        for (Object[] skin : skins) {
            open((String) skin[0], 0);
            click("inGameVistor");
            // The visitor screen shows only after the server answers, and by then the saved type
            // is "guest".
            waitFor(() -> on(skin[1]));
            assertEquals("guest", saved("type"));
            click("guest_upgrade");
            assertTrue(on(skin[2]));
            // Back returns from the upgrade screen to the visitor screen. Its button then finishes
            // the activity at once, with no waitFor, so this step does not wait on the server.
            bar("back").performClick();
            click("inGameVistor");
            assertTrue(activity.isFinishing());
            assertEquals(1, handedBack);
            close();
        }
        open("other", 0);
        // On the plain skin, the guest register screen signs in with a toast of the server's
        // status and message and leaves the saved uid unchanged.
        show(RegisterVistorAcc.newInstance());
        String uid = saved("uid");
        click("inGameVistor");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Status:0  Message:  guest login success", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, saved("uid"));
    }

    @Test
    public void loginHandsBackOnTheRightPasswordAndShowsTheRefusalOnAWrongOne() throws Exception {
        String account = register("secret1");
        // Only the skinned index screens need btnGoLogin to reach the login form; the plain skin
        // opens on it.
        String[][] screens = {{"gameone", "btnGoLogin"}, {"hundle", "btnGoLogin"}, {"other", null}};
        for (String[] screen : screens) {
            open(screen[0], 0);
            if (screen[1] != null) {
                click(screen[1]);
            }
            fill("loginAcc", account, "loginPassword", "wrong");
            click("normalLogin");
            // The skinned screens show a refusal in their status line, while the plain screen
            // shows it in a toast.
            if (screen[1] != null) {
                waitFor(() -> "wrong account or password".equals(status()));
            } else {
                waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
            }
            // A refused login keeps the activity open, so the same form is retried with the right
            // password.
            assertFalse(activity.isFinishing());
            fill("loginPassword", "secret1");
            click("normalLogin");
            assertHandedBack();
            assertEquals(account, saved("account"));
            close();
        }
    }

    @Test
    public void registerChecksTheFormCreatesTheAccountAndRefusesATakenOne() throws Exception {
        String account = register("pw");
        open("hundle", 0);
        click("btnGoLogin");
        click("goRegBtn");
        // The register screen starts with the last saved account filled in, here the one register
        // just made.
        assertEquals(account, ((EditText) view("normalAcc")).getText().toString());
        String next = "player" + ++accounts;
        // The password match is checked before the agreement, both by the screen with no server
        // call; only after both pass does a taken name reach the server and get refused.
        fill("normalAcc", next, "password", "pw", "repeatPassword", "other");
        click("inGame");
        assertEquals("The two passwords do not match", status());
        fill("repeatPassword", "pw");
        click("inGame");
        assertEquals("Please accept the agreement first", status());
        ((CompoundButton) view("agreementCheckBox")).setChecked(true);
        fill("normalAcc", account);
        click("inGame");
        waitFor(() -> "account already exists".equals(status()));
        fill("normalAcc", next);
        click("inGame");
        assertHandedBack();
        assertEquals(next, saved("account"));
        close();

        open("other", 0);
        show(RegisterNormalAcc.newInstance());
        String last = "player" + ++accounts;
        fill("normalAcc", last, "password", "pw", "repeatPassword", "pw");
        ((CompoundButton) view("agreementRadioButton1")).setChecked(true);
        ((CompoundButton) view("agreementRadioButton2")).setChecked(true);
        click("inGame");
        assertEquals("Please accept the agreement first", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) view("agreementRadioButton3")).setChecked(true);
        click("inGame");
        assertHandedBack();
        assertEquals(last, saved("account"));
    }

    @Test
    public void upgradeTurnsTheSavedGuestIntoAnAccountThatLogsIn() throws Exception {
        for (String skin : new String[] {"gameone", "hundle"}) {
            open(skin, 0);
            click("inGameVistor");
            waitFor(() -> "guest".equals(saved("type")));
            click("guest_upgrade");
            // The upgrade form starts with the guest account that visitor login saved.
            assertEquals(saved("account"), ((EditText) view("upgradeAcc")).getText().toString());
            String account = "player" + ++accounts;
            fill("upgradeAcc", account, "upgradePassword", "up", "repeatPassword", "up");
            ((CompoundButton) view("agreementCheckBox")).setChecked(true);
            click("upgradeInGame");
            assertHandedBack();
            // After the upgrade, the saved type changes from guest to normal, and the next pass
            // logs in with the new name and password.
            assertEquals("normal", saved("type"));
            close();

            open(skin, 0);
            click("btnGoLogin");
            fill("loginAcc", account, "loginPassword", "up");
            click("normalLogin");
            assertHandedBack();
            close();
        }
    }

    @Test
    public void changePasswordNeedsTheOldOneAndThenOnlyTheNewOneLogsIn() throws Exception {
        Object[][] skins = {{"gameone", ChangePwFragmentGameone.class}, {"hundle", ChangePwFragmentHundle.class}};
        for (Object[] skin : skins) {
            String account = register("old");
            open((String) skin[0], 0);
            click("btnGoLogin");
            bar("gear").performClick();
            click("changePassword");
            assertTrue(on(skin[1]));
            assertEquals("Change password", activity.getTitle().toString());
            // The repeat differs only in case ("new" and "neW"), so the match check is
            // case-sensitive and fails on the screen before the wrong old password is sent.
            fill("changeNormalAcc", account, "oldPassword", "bad", "newPassword", "new", "repeatNewPassword", "neW");
            click("changePassword");
            assertEquals("The two passwords do not match", status());
            fill("repeatNewPassword", "new");
            click("changePassword");
            waitFor(() -> "wrong account or password".equals(status()));
            fill("oldPassword", "old");
            click("changePassword");
            waitFor(() -> "password changed".equals(status()));
            // Two backs: from change password to the gear menu, then from the gear menu to the
            // login screen.
            bar("back").performClick();
            bar("back").performClick();
            fill("loginAcc", account, "loginPassword", "old");
            click("normalLogin");
            waitFor(() -> "wrong account or password".equals(status()));
            fill("loginPassword", "new");
            click("normalLogin");
            assertHandedBack();
            close();
        }
    }

    @Test
    public void phoneSendsACodeWaitsSixtySecondsAndSignsInWithTheRightCode() throws Exception {
        Object[][] skins = {{"gameone", PhoneSmsFragmentGameone.class}, {"hundle", PhoneSmsFragmentHundle.class}};
        for (Object[] skin : skins) {
            // Phone login 1 opens the phone number screen first.
            open((String) skin[0], 1);
            // click_time holds the time of the last send. Resetting it lets the first send
            // through, even though an earlier pass left a recent time there.
            GameSDK.getInstance().setSaveInClient("click_time", "0");
            fill("areaCode", "886", "phoneNumber", "912345678");
            click("sendSms");
            waitFor(() -> on(skin[1]));
            assertFalse(saved("click_time").isEmpty());
            // Picks a code sure to differ from the one the server sent: 111111 if it sent 000000,
            // otherwise 000000.
            fill("sms", "000000".equals(server.getSentSms("886", "912345678")) ? "111111" : "000000");
            click("confirm");
            waitFor(() -> "wrong code".equals(status()));
            fill("sms", server.getSentSms("886", "912345678"));
            click("confirm");
            assertHandedBack();
            // A phone account is saved as "+" + area code + number.
            assertEquals("+886912345678", saved("account"));
            close();

            open((String) skin[0], 1);
            fill("areaCode", "886", "phoneNumber", "912345678");
            click("sendSms");
            // A second send within the minute is refused as soon as the button is pressed, because
            // the first send set click_time.
            assertEquals("please wait 1 minutes", status());
            close();
        }
    }

    @Test
    public void gearMenuAndAgreementLabelsOpenTheirScreensAndPages() throws Exception {
        Object[][] skins = {{"gameone", ChangePwFragmentGameone.class, UpgradeFragmentGameone.class},
                {"hundle", ChangePwFragmentHundle.class, UpgradeFragmentHundle.class}};
        for (Object[] skin : skins) {
            open((String) skin[0], 0);
            click("btnGoLogin");
            bar("gear").performClick();
            click("changePassword");
            assertTrue(on(skin[1]));
            bar("back").performClick();
            click("guestbinding");
            assertTrue(on(skin[2]));
            bar("back").performClick();
            click("customerService");
            // Customer service opens a dialog whose page comes from the customerServiceUrl
            // setting.
            assertPage("Customer service", settings().getString("customerServiceUrl"));
            close();
        }
        open("gameone", 0);
        click("btnGoLogin");
        click("goRegBtn");
        click("agreementLabel");
        // The agreement labels load agreementUrl with their own anchor: #agreement on the gameone
        // register screen and #agreement2 on the plain one.
        assertPage("User agreement", settings().getString("agreementUrl") + "#agreement");
        show(RegisterNormalAcc.newInstance());
        click("agreement2Label");
        assertPage("User agreement", settings().getString("agreementUrl") + "#agreement2");
    }

    private void assertPage(String title, String url) {
        // Checks the latest dialog's title and the last URL its WebView loaded, then dismisses it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(url, shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        dialog.dismiss();
    }
}
