/*
 * Builds the account registration form: account, password, repeated password, an agreement
 * checkbox and a label that opens the agreement page. Clicks on the register button go to the
 * GameSDK itself, which is installed as that button's listener. Before that, setGameSDK gives the
 * SDK the activity as context, the SDK as its own redirect, this fragment and the button. Public
 * getters expose the field contents and checkbox state, and setAcc fills the account field.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import java.util.HashMap;

public class RegisterFragmentGameone extends Fragment {
    EditText normalAcc, password, repeatPassword;
    CheckBox agreementCheckBox;
    TextView agreementLabel,statusMessage;
    Button register;
    /**
     * Stays the singleton, because this fragment never swaps it for the activity's instance.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new RegisterFragmentGameone();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the label is already found. It is handed over again
        // on each resume so the SDK points at this screen's label.
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout","loginsdk_register_gameone"), container, false);
        ((LoginActivity)getActivity()).setBack("visible");
        ((LoginActivity)getActivity()).setGear("visible");
        ((LoginActivity)getActivity()).setClose("invisible");
        register = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGame"));
        normalAcc = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "normalAcc"));
        password = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "password"));
        repeatPassword = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatPassword"));
        agreementCheckBox = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementCheckBox"));
        agreementLabel = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementLabel"));
        // Both calls need the views found above. The first attaches the SDK as the register
        // listener, and the second passes an empty map to getAcc.
        sendOnClickRegisterData();
        sendAccData();

        agreementLabel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                // Asks the SDK's layout for a web view with three fixed strings. Nothing typed in
                // the form is passed.
                gameSDK.getLayout().addWebView("agreementUrl",
                "agreementTopic",
                "#agreement");
            }
        });
        // statusMessage is still null here and reaches the SDK only through onResume.
        gameSDK.setFragment(this);
        statusMessage = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return root;
    }

    /**
     * The getters read views set in onCreateView, so calling any of them before the view exists
     * throws NullPointerException.
     */
    public String getNormalAcc(){
        return normalAcc.getText().toString();
    }

    public String getPassword(){
        return password.getText().toString();
    }


    /**
     * Autoboxes the checkbox state, so the result is never null.
     */
    public Boolean getAgreementStatus(){
        return agreementCheckBox.isChecked();
    }

    public String getRepeatPassword(){
        return repeatPassword.getText().toString();
    }

    public Button getButton(){

        return register;
    }

    /**
     * Replaces whatever the user has typed in the account field.
     */
    public void setAcc(String acc){
        normalAcc.setText(acc);
    }

    /**
     * Both methods below call this, so the SDK holds the context, redirect, fragment and button
     * before getAcc or any click reaches it.
     */
    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        gameSDK.setRedirect(gameSDK);
        gameSDK.setFragment(this);
        gameSDK.setButton(register);
    }

    /**
     * Creates a new empty map on each call. No field values are put into it here.
     */
    public void sendAccData(){
        HashMap<String,String> hashMap = new HashMap<>();
        setGameSDK();
        gameSDK.getAcc(hashMap);
    }
    /**
     * Because GameSDK is the OnClickListener, the register button runs the SDK's onClick and no
     * handler in this fragment.
     */
    public void sendOnClickRegisterData(){
        setGameSDK();
        register.setOnClickListener(gameSDK);
    }
}
