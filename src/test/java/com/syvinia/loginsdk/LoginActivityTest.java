/*
 * Checks the login activity's navigation. It covers which screen opens first for each skin and
 * phone login setting, and how the top bar's close, back and gear buttons show and move between
 * screens. It also checks that an activity opened while the last one is still finishing keeps its
 * own screen attached. Each case opens through the base class and closes before the next.
 */
package com.syvinia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvinia.loginsdk.gamone.GearFragmentGameone;
import com.syvinia.loginsdk.gamone.GoLoginFragmentGameone;
import com.syvinia.loginsdk.gamone.IndexFragmentGameone;
import com.syvinia.loginsdk.gamone.PhoneNumberFragmentGameone;
import com.syvinia.loginsdk.hundle.GearFragmentHundle;
import com.syvinia.loginsdk.hundle.IndexFragmentHundle;
import com.syvinia.loginsdk.hundle.PhoneNumberFragmentHundle;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends LoginTestBase {
    @Test
    public void opensTheFirstScreenOfTheSkinInTheSettings() throws Exception {
        // Phone login 1 opens the phone number screen on both skins, and the plain "other" skin
        // always opens LoginFragment.
        Object[][] cases = {
                {"gameone", 0, IndexFragmentGameone.class},
                {"hundle", 0, IndexFragmentHundle.class},
                {"gameone", 1, PhoneNumberFragmentGameone.class},
                {"hundle", 1, PhoneNumberFragmentHundle.class},
                {"other", 0, LoginFragment.class},
        };
        for (Object[] c : cases) {
            open((String) c[0], (Integer) c[1]);
            // The message names the row, e.g. "hundle 1", so a failure shows which case broke.
            assertEquals(c[0] + " " + c[1], c[2], screen().getClass());
            close();
        }
    }

    @Test
    public void barGoesBackOpensTheGearMenuAndCloses() throws Exception {
        open("gameone", 0);
        // On the first screen only close shows. Deeper screens swap it for back and the gear, and
        // the gear menu hides the gear.
        assertEquals(View.VISIBLE, bar("close").getVisibility());
        assertEquals(View.INVISIBLE, bar("back").getVisibility());
        click("btnGoLogin");
        assertTrue(screen() instanceof GoLoginFragmentGameone);
        assertEquals(View.VISIBLE, bar("gear").getVisibility());
        assertEquals(View.INVISIBLE, bar("close").getVisibility());
        bar("gear").performClick();
        assertTrue(screen() instanceof GearFragmentGameone);
        assertEquals(View.INVISIBLE, bar("gear").getVisibility());
        bar("back").performClick();
        assertTrue(screen() instanceof GoLoginFragmentGameone);
        bar("back").performClick();
        assertTrue(screen() instanceof IndexFragmentGameone);
        bar("close").performClick();
        assertTrue(activity.isFinishing());
        close();

        open("hundle", 0);
        click("btnGoLogin");
        bar("gear").performClick();
        assertTrue(screen() instanceof GearFragmentHundle);
    }

    @Test
    public void opensAgainWhileTheClosedOneIsStillFinishing() throws Exception {
        Object[][] cases = {{"gameone", IndexFragmentGameone.class}, {"hundle", IndexFragmentHundle.class}};
        for (Object[] c : cases) {
            open((String) c[0], 0);
            // Kept because open replaces controller with the new activity's one.
            ActivityController<LoginActivity> closed = controller;
            bar("close").performClick();
            open((String) c[0], 0);
            // The old activity is destroyed only after the new one is up, and the new screen's
            // view must stay attached to its window.
            closed.pause().stop().destroy();
            assertEquals(c[1], screen().getClass());
            assertTrue(screen().requireView().isAttachedToWindow());
            close();
        }
    }
}
