/*
 * Tests Facebook and Google sign-in from the login screens by answering the activity each button
 * starts with a result intent built here. A good answer must finish the activity, hand back once
 * and save the type, a "provider:id" account and a uid. A cancel or error must leave the screen,
 * the saved type and the callback count as they were. The last test checks how the hiddenFacebook
 * and hiddenGoogle settings show or hide the buttons on each skin.
 */
package com.syvinia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.widget.LoginButton;
import com.syvinia.loginsdk.gamone.IndexFragmentGameone;
import com.syvinia.loginsdk.hundle.IndexFragmentHundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ThirdPartyLoginTest extends LoginTestBase {
    /**
     * Action of the intent the Google sign-in client starts; answer checks each started intent
     * against it.
     */
    private static final String GOOGLE = "com.google.android.gms.auth.SIGN_IN";

    @Test
    public void facebookSignsInFromTheIndexAndThePlainScreen() throws Exception {
        // The gameone index screen and the plain "other" screen name their Facebook buttons
        // differently.
        String[][] cases = {{"gameone", "btnFacebookLogin"}, {"other", "facebookAuthLogin"}};
        for (String[] c : cases) {
            open(c[0], 0);
            click(c[1]);
            answer(LoginButton.ACTION, Activity.RESULT_OK, user("user_id", "fb-" + c[0], "access_token"));
            waitFor(() -> activity.isFinishing());
            assertEquals(c[0], "facebook", saved("type"));
            assertEquals(c[0], "facebook:fb-" + c[0], saved("account"));
            assertFalse(c[0], saved("uid").isEmpty());
            assertEquals(c[0], 1, handedBack);
            close();
        }
    }

    @Test
    public void facebookCancelAndErrorKeepTheScreen() throws Exception {
        open("gameone", 0);
        click("btnFacebookLogin");
        // First a cancelled result, then an OK result that carries an "error" extra; neither may
        // log in.
        answer(LoginButton.ACTION, Activity.RESULT_CANCELED, user("user_id", "fb-1", "access_token"));
        click("btnFacebookLogin");
        answer(LoginButton.ACTION, Activity.RESULT_OK,
                user("user_id", "fb-1", "access_token").putExtra("error", "denied"));
        // No answer should arrive, so a fixed wait is used instead of waitFor before checking that
        // nothing changed.
        settle();
        assertStays(IndexFragmentGameone.class);
    }

    @Test
    public void googleSignsInFromTheIndexAndAFailureKeepsTheScreen() throws Exception {
        open("hundle", 0);
        click("btnGoogleLogin");
        // A cancelled Google result with no data keeps the index screen.
        answer(GOOGLE, Activity.RESULT_CANCELED, null);
        settle();
        assertStays(IndexFragmentHundle.class);

        click("btnGoogleLogin");
        answer(GOOGLE, Activity.RESULT_OK, user("id", "g-1", "id_token"));
        waitFor(() -> activity.isFinishing());
        assertEquals("google", saved("type"));
        assertEquals("google:g-1", saved("account"));
        assertFalse(saved("uid").isEmpty());
        assertEquals(1, handedBack);
    }

    @Test
    public void settingsHideTheFacebookAndGoogleButtons() throws Exception {
        // Rows are {hiddenFacebook, hiddenGoogle}. A 1 must give INVISIBLE and a 0 VISIBLE, e.g.
        // {1, 0} expects "INVISIBLE VISIBLE".
        int[][] hidden = {{0, 0}, {1, 0}, {0, 1}};
        for (String skin : new String[] {"gameone", "hundle"}) {
            for (int[] h : hidden) {
                settings().put("hiddenFacebook", h[0]).put("hiddenGoogle", h[1]);
                open(skin, 0);
                assertEquals(skin + " hiddenFacebook=" + h[0] + " hiddenGoogle=" + h[1],
                        visibility(h[0]) + " " + visibility(h[1]),
                        visibility("btnFacebookLogin") + " " + visibility("btnGoogleLogin"));
                close();
            }
        }
        // The plain screen is checked for its facebookLogin view only.
        for (int h = 0; h <= 1; h++) {
            settings().put("hiddenFacebook", h);
            open("other", 0);
            assertEquals("LoginFragment hiddenFacebook=" + h, visibility(h), visibility("facebookLogin"));
            close();
        }
    }

    /** Answers the sign-in activity that the last click started. */
    private void answer(String action, int resultCode, Intent data) {
        // Takes the activity that the last click started for a result; null means the button
        // started no sign-in.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in started", started);
        assertEquals(action, started.intent.getAction());
        // Delivers the result to the login activity, then runs the main looper so the screen
        // handles it.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
    }

    private static Intent user(String idKey, String id, String tokenKey) {
        // The token is "token-" + id; e.g. user("id", "g-1", "id_token") sets id to g-1 and
        // id_token to token-g-1.
        return new Intent().putExtra(idKey, id).putExtra(tokenKey, "token-" + id);
    }

    /** Gives a sign-in that should not have been sent the time to come back. */
    private static void settle() throws Exception {
        // Thirty rounds of 10 ms, about 0.3 seconds, running the main looper each time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void assertStays(Class<?> screenClass) {
        assertFalse(activity.isFinishing());
        assertEquals(0, handedBack);
        // An empty saved type means no login was stored.
        assertEquals("", saved("type"));
        assertTrue(screenClass.isInstance(screen()));
    }

    /** As the player sees it: the first of the view and its parents on the screen that is not visible. */
    private String visibility(String name) {
        // Walks up from the view to, but not including, the screen's root. A hidden parent hides
        // the button even when the button itself is VISIBLE, and GONE is told apart from
        // INVISIBLE.
        for (View v = view(name); v != screen().requireView(); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return v.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE";
            }
        }
        return "VISIBLE";
    }

    private static String visibility(int hidden) {
        return hidden == 1 ? "INVISIBLE" : "VISIBLE";
    }
}
