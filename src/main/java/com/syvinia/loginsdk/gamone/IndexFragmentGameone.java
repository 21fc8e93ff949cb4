/*
 * Entry screen offering Facebook, Google, account login and visitor entry, using Facebook and
 * Google helpers taken from the GameSDK singleton. onCreateView makes a visible toggle forward its
 * click to the Facebook LoginButton and hands the Google button to the Google helper. It also
 * points the account toggle at GoLoginFragmentGameone and registers GameSDK as the visitor
 * button's click listener. Sign-in results return through onActivityResult and are split by
 * request code. isSuccess toasts a JSON reply and saves it when the status is 0.
 */
package com.syvinia.loginsdk.gamone;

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

public class IndexFragmentGameone extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    Button googlesignButton;
    Button registerVistor;
    LoginButton loginButton;
    LinearLayout facebookLogin;
    SignInButton googleLogin, signInButton;
    private LinearLayout mfb_connect;
    ToggleButton goLogin, btnFacebookLogin, btnGoogleLogin;
    GoogleApiClient mGoogleApiClient;

    private MGOFacebook mgoFacebook;
    private Google google;
    private String vistorAcc;
    private String requestId;

    /**
     * The helpers are taken from the shared GameSDK at construction.
     */
    public IndexFragmentGameone() {
        // Required empty public constructor
        mgoFacebook = gameSDK.getMGOFacebook();
        google = gameSDK.getGoogle();
    }

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static IndexFragmentGameone newInstance() {
        return new IndexFragmentGameone();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only a client that has been assigned; onStop disconnects only a connected one,
        // so both do nothing while the field is null.
        if(mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the Facebook SDK is initialised before setLoginButton
        // receives the button.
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
    public void onResume(){
        super.onResume();
        setParameter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(),"layout","loginsdk_index_gameone"), container, false);

        // Facebook login button
        loginButton = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","facebookAuthLogin"));
        // This fragment is passed along with the button; activity results other than code 9001
        // reach mgoFacebook through onActivityResult below.
        mgoFacebook.setLoginButton(loginButton, this);
        mgoFacebook.showView(facebookLogin, view);

        // Google sign-in
        googlesignButton = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","btnGoogleLogin"));
        google.initSignIn(getActivity(),this,googlesignButton);

        // enter fb extra button click
        btnFacebookLogin = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","btnFacebookLogin"));
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible toggle simulates a tap on the Facebook LoginButton, so the
                // LoginButton's own click handling starts the login.
                loginButton.performClick();
            }
        });

        // go to the account login page
        goLogin = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","btnGoLogin"));
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DEBUG_MSG", "go");
                gameSDK.getRedirect().redirectToFragment(new GoLoginFragmentGameone(),MResource.getIdByName(getActivity().getApplicationContext(),"id","content_frame"),"GoLoginFragmentGameone");
            }
        });

        // vistor
        registerVistor = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","inGameVistor"));

        // Must run after registerVistor is found, since setGameSDK hands that button to GameSDK
        // and the listener is then attached to it.
        sendOnClickRegisterData();

        ((LoginActivity)getActivity()).setBack("invisible");
        ((LoginActivity)getActivity()).setGear("invisible");
        ((LoginActivity)getActivity()).setClose("visible");

        // Each provider's hidden flag hides its entry button with INVISIBLE, which keeps its space
        // in the layout; loginButton itself is not toggled here.
        if (gameSDK.getMGOFacebook().getHiddenLogin()) {
            btnFacebookLogin.setVisibility(View.INVISIBLE);
        } else {
            btnFacebookLogin.setVisibility(View.VISIBLE);
        }
        if (gameSDK.getGoogle().getHiddenLogin()) {
            googlesignButton.setVisibility(View.INVISIBLE);
        } else {
            googlesignButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setParameter(){
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);

        // mgoFacebook is also pointed at the activity's GameSDK; the visitor button's listener
        // attached in onCreateView is not reattached here.
        mgoFacebook.setGameSDK(gameSDK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9001 goes to the Google sign-in handler; every other code is logged and
        // forwarded to the Facebook helper.
        if(requestCode == 9001){
            google.handleSignInResult(data);
        }else{
            Log.d("DEBUG_MSG", "onActivityResult Request code : " + requestCode);
            mgoFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("DEBUG_MSG","connectionResult : "+ connectionResult.toString());
    }

    // vistor
    public void setAcc(String acc){
        vistorAcc = acc;
    }

    public void sendOnClickRegisterData(){
        setGameSDK();
        registerVistor.setOnClickListener(gameSDK);
    }

    public void setGameSDK(){
        gameSDK.setContext(this.getActivity());
        gameSDK.setFragment(this);
        // The context, fragment, redirect and button are all set on the same GameSDK object before
        // sendOnClickRegisterData attaches it as the listener.
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(registerVistor);
    }

    public Button getButton(){
        return registerVistor;
    }

    public void isSuccess(JSONObject postData) throws JSONException {
        int status = Integer.parseInt(postData.getString("status"));
        String msg = postData.getString("msg");
        // Only status 0 calls setSaveInClient with the whole reply; both branches show the same
        // toast, e.g. status 0 with msg ok reads the status label, then :0, then the message
        // label, then ok.
        if(status == 0){
            gameSDK.setSaveInClient(postData);
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status")+":"+status+"  "+GameSDK.getInstance().getMessage("message")+":  "+msg, Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status")+":"+status+"  "+GameSDK.getInstance().getMessage("message")+":  "+msg, Toast.LENGTH_SHORT).show();
        }
    }


}
