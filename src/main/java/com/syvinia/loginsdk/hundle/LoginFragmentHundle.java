/*
 * Account login form. onCreateView finds the account, password and login views, registers GameSDK
 * as the login button's click listener, and links a toggle to RegisterFragmentHundle in
 * content_frame. onResume replaces gameSDK with the LoginActivity's instance, registers this
 * fragment, registers the listener again and hands the status TextView to the singleton.
 * getNormalAcc and getPassword return the typed text to outside readers.
 */
package com.syvinia.loginsdk.hundle;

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

public class LoginFragmentHundle extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    Button login;
    EditText normalAcc, password;
    TextView statusMessage;

    public static Fragment newInstance() {
        return new LoginFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
        // Registers again after setParameter, because the call in onCreateView used the singleton
        // that gameSDK held at construction. Without this, clicks would keep going to that object
        // instead of the activity's.
        sendOnClickRegisterData();
        // statusMessage is assigned in onCreateView, which runs before onResume, so it is non-null
        // here.
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_login_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");

        login = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "normalLogin"));
        normalAcc = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "loginAcc"));
        password = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "loginPassword"));
        // login has to be found first, or setOnClickListener throws NullPointerException.
        sendOnClickRegisterData();

        ToggleButton goRegBtn = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "goRegBtn"));
        goRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getRedirect().redirectToFragment(new RegisterFragmentHundle(), MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"), "RegisterFragmentHundle");
            }
        });

        statusMessage = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        // Starts hidden, and nothing in this class makes it visible.
        statusMessage.setVisibility(View.INVISIBLE);
        return rootView;

    }

    public void setParameter() {
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
    }

    /**
     * Reads the field live on each call, so the caller gets whatever is typed at that moment,
     * including an empty string.
     */
    public String getNormalAcc() {
        return normalAcc.getText().toString();
    }

    public String getPassword() {
        return password.getText().toString();
    }

    public void sendOnClickRegisterData() {
        login.setOnClickListener(gameSDK);
    }

}
