/*
 * Activity hosting the login screens. onCreate points GameSDK at this activity, both as its
 * context and, since GameSDK is its own Redirect, as the redirect, so that screen changes made
 * there land in this activity's content_frame. It picks the first screen from the settings skin
 * and phoneLogin. The bar's buttons pop the back stack, open the skin's gear screen or finish the
 * activity, and setBack, setGear and setClose show or hide them.
 */
package com.syvinia.loginsdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvinia.loginsdk.gamone.GearFragmentGameone;
import com.syvinia.loginsdk.gamone.IndexFragmentGameone;
import com.syvinia.loginsdk.gamone.PhoneNumberFragmentGameone;
import com.syvinia.loginsdk.hundle.GearFragmentHundle;
import com.syvinia.loginsdk.hundle.IndexFragmentHundle;
import com.syvinia.loginsdk.hundle.PhoneNumberFragmentHundle;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import org.json.JSONObject;

/**
 * Hosts the login screens of the skin named in the settings, under a bar of back, gear and close.
 */
public class LoginActivity extends FragmentActivity {
    GameSDK gameSDK = GameSDK.getInstance();
    Button back, gear, close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "loginsdk_activity_login"));
        // Must come before any redirect, since Redirect.redirectToFragment casts the stored
        // context to FragmentActivity.
        gameSDK.setContext(this);
        gameSDK.setRedirect(gameSDK);
        final int contentFrame = MResource.getIdByName(this, "id", "content_frame");
        // Read once; optString gives "" when skin is missing, which the gear treats as gameone and
        // firstScreen as LoginFragment.
        final String skin = gameSDK.getMgoConfig().getSettings().optString("skin");

        back = findViewById(MResource.getIdByName(this, "id", "back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first screen is added without addToBackStack, so back on it pops nothing and
                // the screen stays.
                getSupportFragmentManager().popBackStack();
            }
        });
        gear = findViewById(MResource.getIdByName(this, "id", "gear"));
        gear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("hundle".equals(skin)) {
                    gameSDK.getRedirect().redirectToFragment(GearFragmentHundle.newInstance(), contentFrame, "GearFragmentHundle");
                } else {
                    gameSDK.getRedirect().redirectToFragment(GearFragmentGameone.newInstance(), contentFrame, "GearFragmentGameone");
                }
            }
        });
        close = findViewById(MResource.getIdByName(this, "id", "close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // After recreation the fragment manager restores the screens itself; replacing again would
        // drop them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(contentFrame, firstScreen(skin)).commit();
        }
    }

    /**
     * gameone and hundle open their index screen, or their phone screen where the settings ask for
     * phone login; any other skin opens LoginFragment.
     */
    private Fragment firstScreen(String skin) {
        JSONObject settings = gameSDK.getMgoConfig().getSettings();
        // Only the value 1 turns phone login on; a missing setting gives 0.
        boolean phoneLogin = settings.optInt("phoneLogin") == 1;
        if ("gameone".equals(skin)) {
            return phoneLogin ? PhoneNumberFragmentGameone.newInstance() : IndexFragmentGameone.newInstance();
        } else if ("hundle".equals(skin)) {
            return phoneLogin ? PhoneNumberFragmentHundle.newInstance() : IndexFragmentHundle.newInstance();
        }
        return LoginFragment.newInstance();
    }

    public GameSDK getGameSDK() {
        return gameSDK;
    }

    public Layout getLayout() {
        return gameSDK.getLayout();
    }

    public void setBack(String visibility) {
        show(back, visibility);
    }

    public void setGear(String visibility) {
        show(gear, visibility);
    }

    public void setClose(String visibility) {
        show(close, visibility);
    }

    private void show(View view, String visibility) {
        // Any value but "visible", null included, hides the button while keeping its space.
        view.setVisibility("visible".equals(visibility) ? View.VISIBLE : View.INVISIBLE);
    }
}
