/*
 * Login entry screen that wires four paths. A guest button sends its clicks to GameSDK, and a
 * toggle opens LoginFragmentHundle. A Facebook toggle forwards its click to a LoginButton that
 * MGOFacebook manages, and a Google sign-in button is set up by Google. Results of started
 * activities come back through onActivityResult and are split between Google and Facebook by
 * request code. onCreate starts the Facebook SDK before onCreateView hands views to MGOFacebook.
 * onResume then replaces gameSDK with the activity's instance and passes it to MGOFacebook.
 * isSuccess reports a JSON reply in a toast and saves it on the client when status is 0.
 */
package com.syvinia.loginsdk.hundle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import channel.MGOFacebook;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import google.Google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen with guest, account, Facebook and Google login.
 */
public class IndexFragmentHundle extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    LinearLayout facebookLogin;
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    Button registerVistor;
    SignInButton googleLogin, signInButton;
    ToggleButton goLogin, btnFacebookLogin, btnGoogleLogin;
    private String vistorAcc, requestId;
    GoogleApiClient mGoogleApiClient;
    private LinearLayout mfb_connect;
    /**
     * Both helpers are taken from the singleton when the fragment object is constructed.
     * setParameter later changes gameSDK but keeps these two objects, passing the new GameSDK into
     * MGOFacebook instead.
     */
    private MGOFacebook mgoFacebook = gameSDK.getMGOFacebook();
    LoginButton loginButton;
    private Google google = gameSDK.getGoogle();
    Button googlesignButton;

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static IndexFragmentHundle newInstance() {
        return new IndexFragmentHundle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only when a client has been set. onStop disconnects it again, so a connection
        // spans start to stop, and with no client both methods do nothing extra.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView gives the Facebook LoginButton to MGOFacebook.
        mgoFacebook.initFBSdk(getActivity());
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_index_hundle"), container, false);

        loginButton = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "facebookAuthLogin"));
        // Binds the found LoginButton to this fragment. The toggle below depends on this button
        // existing, since it only forwards clicks to it.
        mgoFacebook.setLoginButton(loginButton, this);
        mgoFacebook.showView(facebookLogin, rootView);

        googlesignButton = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnGoogleLogin"));
        google.initSignIn(getActivity(), this, googlesignButton);

        btnFacebookLogin = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnFacebookLogin"));
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible toggle fires the LoginButton's own click handling.
                loginButton.performClick();
            }
        });

        goLogin = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnGoLogin"));
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG_MSG", "go");
                // Every click builds a new LoginFragmentHundle for content_frame.
                gameSDK.getRedirect().redirectToFragment(new LoginFragmentHundle(), MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"), "LoginFragmentHundle");
            }
        });

        registerVistor = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        // Runs during onCreateView, before onResume's setParameter. The listener it registers is
        // therefore the object gameSDK held at construction, GameSDK.getInstance(), and nothing
        // here re-registers it later.
        sendOnClickRegisterData();
        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("visible");

        return rootView;

    }

    /**
     * Runs on every resume, after onCreateView, so it replaces the construction-time gameSDK
     * before the Facebook and Google callbacks can arrive.
     */
    public void setParameter() {
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
        mgoFacebook.setGameSDK(gameSDK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9001 goes to google.handleSignInResult, and every other code is logged and
        // passed to MGOFacebook.
        if (requestCode == 9001) {
            google.handleSignInResult(data);
        } else {
            Log.d("DEBUG_MSG", "onActivityResult Request code : " + requestCode);
            mgoFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged; the screen does not change.
        Log.d("DEBUG_MSG", "connectionResult : " + connectionResult.toString());
    }

    public void setAcc(String vistorAcc) {
        this.vistorAcc = vistorAcc;
    }

    public void sendOnClickRegisterData() {
        setGameSDK();
        registerVistor.setOnClickListener(gameSDK);
    }

    public void setGameSDK() {
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        // GameSDK is set as its own redirect handler, and setButton hands it the guest button.
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(registerVistor);
    }

    public Button getButton() {
        return registerVistor;
    }

    /**
     * Throws JSONException on a missing key and NumberFormatException on a non-integer status. For
     * {"status":"0","msg":"ok"}, the reply is saved through setSaveInClient and a toast shows the
     * status label, ":0", the message label and "ok". Any other status gets the same toast without
     * saving.
     */
    public void isSuccess(JSONObject jsonObject) throws JSONException {
        int status = Integer.parseInt(jsonObject.getString("status"));
        String msg = jsonObject.getString("msg");
        if (status == 0) {
            gameSDK.setSaveInClient(jsonObject);
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status") + ":" + status + "  " + GameSDK.getInstance().getMessage("message") + ":  " + msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status") + ":" + status + "  " + GameSDK.getInstance().getMessage("message") + ":  " + msg, Toast.LENGTH_SHORT).show();
        }
    }


}
