/*
 * Facebook sign-in for the login screens. initFBSdk must run first, since it creates the
 * CallbackManager that setLoginButton registers with and that onActivityResult feeds. The hosting
 * screen passes its activity results to onActivityResult, the manager hands them to the
 * LoginButton's callback, and a success calls thirdPartyLogin on the GameSDK given through
 * setGameSDK.
 */
package channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import generalClass.GameSDK;
import generalClass.MResource;
import generalClass.MgoConfig;

/**
 * Facebook login for the screens: the LoginButton's answer comes back through the screen's
 * onActivityResult, and the Facebook user is signed in on the platform server.
 */
public class MGOFacebook {
    private GameSDK gameSDK;
    private CallbackManager callbackManager;

    public void initFBSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    public void setLoginButton(LoginButton loginButton, Fragment fragment) {
        loginButton.setFragment(fragment);
        // A success needs setGameSDK to have been called first; cancel and error are only logged,
        // so the player stays on the current screen.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                gameSDK.thirdPartyLogin("facebook", accessToken.getUserId(), accessToken.getToken());
            }

            @Override
            public void onCancel() {
                Log.d("DEBUG_MSG", "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("DEBUG_MSG", "facebook login error : " + error.getMessage());
            }
        });
    }

    /**
     * Shows the Facebook login area, or hides it where the settings say so.
     */
    public void showView(LinearLayout layout, View view) {
        // With no layout given, the area is looked up inside view by the resource id name
        // facebookLogin.
        if (layout == null) {
            layout = view.findViewById(MResource.getIdByName(view.getContext(), "id", "facebookLogin"));
        }
        // INVISIBLE hides the area but keeps its space in the layout.
        layout.setVisibility(getHiddenLogin() ? View.INVISIBLE : View.VISIBLE);
    }

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean getHiddenLogin() {
        // optInt yields 0 when hiddenFacebook is missing, so the area shows unless the setting is
        // exactly 1.
        return new MgoConfig().getSettings().optInt("hiddenFacebook") == 1;
    }
}
