/*
 * Account login screen: the login button gets GameSDK as its click listener, the getters expose
 * the account and password text, and a second toggle redirects to the registration fragment. The
 * listener is attached twice. The first time is in onCreateView, with the singleton GameSDK. The
 * second is in onResume, after setParameter swaps in the host activity's instance, which replaces
 * the first listener. onResume also passes the status TextView to GameSDK, which has been found by
 * then because onCreateView runs first.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

public class GoLoginFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    EditText normalAcc, password;
    Button login;
    TextView statusMessage;
    public static Fragment newInstance() {
        return new GoLoginFragmentGameone();
    }
    @Override
    public void onResume(){
        super.onResume();
        setParameter();
        sendOnClickRegisterData();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(),"layout","loginsdk_gologin_gameone"), container, false);

        ((LoginActivity)getActivity()).setBack("visible");
        ((LoginActivity)getActivity()).setGear("visible");
        ((LoginActivity)getActivity()).setClose("invisible");

        login = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","normalLogin"));
        normalAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","loginAcc"));
        password =  view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","loginPassword"));

        // At this point gameSDK is still the singleton from the field initialiser; onResume
        // reattaches the button with the activity's instance.
        sendOnClickRegisterData();
        ToggleButton goRegBtn = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","goRegBtn"));
        goRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSDK.getRedirect().redirectToFragment(new RegisterFragmentGameone(),MResource.getIdByName(getActivity().getApplicationContext(),"id","content_frame"),"registerFragment");
            }
        });

        statusMessage = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","statusMessage"));
        // Kept hidden until a status is shown; INVISIBLE still reserves its space in the layout.
        statusMessage.setVisibility(View.INVISIBLE);

        return view;
    }

    public void setParameter(){
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        // Makes this the fragment set on GameSDK after each resume, including on return from the
        // registration screen.
        gameSDK.setFragment(this);

    }
    public String getNormalAcc(){
        return normalAcc.getText().toString();
    }
    public String getPassword(){
        return password.getText().toString();
    }

    public void sendOnClickRegisterData(){
        login.setOnClickListener(gameSDK);
    }
}
