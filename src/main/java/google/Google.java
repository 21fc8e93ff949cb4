/*
 * Connects a button to Google sign-in and passes the signed-in account to the platform login.
 * initSignIn builds the client that the click listener uses, so it must run before the button is
 * pressed. The sign-in screen answers the fragment under request code 9001. handleSignInResult
 * reads the account from that answer and sends its id and ID token to GameSDK.thirdPartyLogin. The
 * settings flag hiddenGoogle decides whether the button shows.
 */
package google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import generalClass.GameSDK;
import generalClass.MgoConfig;

/**
 * Google sign-in for the screens: the button asks for request 9001, and the account in the answer
 * is signed in on the platform server.
 */
public class Google {
    private GoogleSignInClient googleSignInClient;

    /**
     * The button starts sign-in; it is hidden where the settings say so.
     */
    public void initSignIn(Activity activity, final Fragment fragment, Button button) {
        // INVISIBLE, not GONE, so the hidden button keeps its space in the layout.
        button.setVisibility(getHiddenLogin() ? View.INVISIBLE : View.VISIBLE);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        googleSignInClient = GoogleSignIn.getClient(activity, options);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
            }
        });
    }

    public void handleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            GameSDK.getInstance().thirdPartyLogin("google", account.getId(), account.getIdToken());
        } catch (ApiException e) {
            Log.d("DEBUG_MSG", "google sign in failed, code : " + e.getStatusCode());
        }
    }

    public boolean getHiddenLogin() {
        // optInt gives 0 for a missing key, so the button shows unless hiddenGoogle is exactly 1.
        return new MgoConfig().getSettings().optInt("hiddenGoogle") == 1;
    }
}
