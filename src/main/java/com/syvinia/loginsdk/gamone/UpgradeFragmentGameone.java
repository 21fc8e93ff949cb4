/*
 * Shows the upgrade form opened by the visitor screen's toggle, with account, password, repeated
 * password and agreement fields. It works like the register screen: the GameSDK is given the
 * context, itself as redirect, this fragment and the upgrade button, and it becomes that button's
 * click listener. getAcc is called with an empty map. The getters keep the register screen's names
 * but read the upgrade fields, so the SDK can query either fragment the same way.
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

public class UpgradeFragmentGameone extends Fragment {

    Button upgradeInGame;
    /** For upgrade **/
    EditText upgradeAcc,  upgradePassword, repeatPassword;
    CheckBox agreementCheckBox;
    TextView agreementLabel,statusMessage;
    /**
     * Kept as the singleton, because no method here reads the activity's instance.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new UpgradeFragmentGameone();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The status label is found in onCreateView, which runs first, so a non-null label is
        // handed to the SDK here.
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout","loginsdk_upgrade_gameone"), container, false);
        ((LoginActivity)getActivity()).setBack("visible");
        ((LoginActivity)getActivity()).setGear("visible");
        ((LoginActivity)getActivity()).setClose("invisible");
        upgradeInGame = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradeInGame"));

        /*** For upgrade ***/
        upgradeAcc = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradeAcc"));
        upgradePassword = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradePassword"));
        repeatPassword = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatPassword"));
        agreementCheckBox = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementCheckBox"));
        agreementLabel = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementLabel"));
        // The listener is set before getAcc runs. Both calls come after the fields are found, so a
        // later setAcc has a view to write into.
        sendOnClickRegisterData();
        sendAccData();

        agreementLabel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                // Uses the same three fixed strings as the register screen, so both open the same
                // agreement page.
                gameSDK.getLayout().addWebView("agreementUrl",
                "agreementTopic",
                "#agreement");
            }
        });
        // statusMessage is still unassigned at this point and reaches the SDK only in onResume.
        gameSDK.setFragment(this);
        statusMessage = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return root;
    }

    /**
     * Returns the button that was also passed to setButton.
     */
    public Button getButton(){
        return upgradeInGame;
    }

    /**
     * Reads upgradeAcc even though the name says normal account. Like the other getters, it throws
     * NullPointerException before onCreateView.
     */
    public String getNormalAcc(){
        return upgradeAcc.getText().toString();
    }

    public String getPassword(){
        return upgradePassword.getText().toString();
    }

    public String getRepeatPassword(){
        return repeatPassword.getText().toString();
    }

    /**
     * Overwrites the upgrade account field, for example with a value supplied by the SDK.
     */
    public void setAcc(String acc){
        upgradeAcc.setText(acc);
    }

    /**
     * Same four calls as the register screen, with fragment and redirect set in the opposite
     * order.
     */
    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(upgradeInGame);
    }

    /**
     * Runs setGameSDK again first, then passes a new empty map to getAcc.
     */
    public void sendAccData(){
        HashMap<String,String> hashMap = new HashMap<>();
        setGameSDK();
        gameSDK.getAcc(hashMap);
    }
    /**
     * The SDK's onClick receives the upgrade clicks. This fragment has no handler of its own.
     */
    public void sendOnClickRegisterData(){
        setGameSDK();
        upgradeInGame.setOnClickListener(gameSDK);
    }

    /**
     * Returns the checkbox state, autoboxed and never null.
     */
    public Boolean getAgreementStatus(){
        return agreementCheckBox.isChecked();
    }
}
