/*
 * Login screen that wires a Facebook login button and an account and password form to the shared
 * GameSDK, which becomes the login button's click listener. The Facebook and Google helpers are
 * fetched from the GameSDK singleton at construction. onCreateView finds the views. onResume then
 * swaps in the host LoginActivity's GameSDK, registers this fragment and the button with it, and
 * attaches it as the listener. Activity results come back here and are split between the Google
 * and Facebook helpers by request code.
 */
package com.syvinia.loginsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import channel.MGOFacebook;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import google.Google;

import java.util.HashMap;

public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener{
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    HashMap<String,String> postParam = new HashMap<>();
    EditText normalAcc, password;
    Button login, upgradeAccFromLogin;
    TextView thirdPartyText;
    ImageView gameoneImage;
    LinearLayout cornersId,thirdPartyIcon, facebookLogin, googleLogin;
    GoogleApiClient mGoogleApiClient;
    LoginButton loginButton;

    private MGOFacebook mgoFacebook;
    private Google google;
    private String requestId;

    /**
     * Field initialisers run before this body, so gameSDK is still GameSDK.getInstance() here, and
     * both helpers come from that singleton rather than from the activity's instance that
     * setParameter assigns later.
     */
    public LoginFragment() {
        // Required empty public constructor
        mgoFacebook = gameSDK.getMGOFacebook();
        google = gameSDK.getGoogle();
    }

    public static Fragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected only once something has assigned it, so while it is null this is
        // a no-op; onStop mirrors this by disconnecting only a connected client.
        if(mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the Facebook SDK is initialised before the login
        // button is handed to mgoFacebook.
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
        // Order matters: setParameter first replaces gameSDK with the activity's instance, so the
        // listener attached next is that instance and not the singleton taken at construction.
        setParameter();
        sendOnClickRegisterData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(),"layout","loginsdk_login_newfragment"), container, false);
        /*
                    Button Setting
         */



        login = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","normalLogin"));
        normalAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","loginAcc"));
        password =  view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","loginPassword"));
        thirdPartyText = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","thirdPartyText"));

        loginButton = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","facebookAuthLogin"));
        mgoFacebook.setLoginButton(loginButton, this);
        mgoFacebook.showView(facebookLogin, view);

        return view;
    }

    public void setParameter(){
        // Casts the host to LoginActivity, so this fragment must be attached to one or a
        // ClassCastException is thrown.
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
        gameSDK.setButton(login);

        mgoFacebook.setGameSDK(gameSDK);
    }

    public String getNormalAcc(){
        // Read at call time, so callers get whatever the field holds when they ask, which may be
        // an empty string.
        return normalAcc.getText().toString();
    }
    public String getPassword(){
        return password.getText().toString();
    }

    public void sendOnClickRegisterData(){
        login.setOnClickListener(gameSDK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 9001 go to the Google helper's sign-in handler; every other
        // code is logged and passed on to the Facebook helper.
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
}
