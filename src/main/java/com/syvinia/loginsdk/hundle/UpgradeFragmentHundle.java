/*
 * Builds the account upgrade screen. It works like the registration screen but reads its own
 * upgradeAcc and upgradePassword fields and uses the upgradeInGame button. onCreateView inflates
 * the layout by resource name and sets the header buttons. It then wires the button and account
 * request through the shared GameSDK singleton. setGameSDK registers the activity, this fragment,
 * the SDK as its own redirect, and the upgrade button. The getters have the same names as on the
 * registration screen, and onResume hands the SDK the status text view.
 */
package com.syvinia.loginsdk.hundle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import java.util.HashMap;

public class UpgradeFragmentHundle extends Fragment {
    CheckBox agreementCheckBox;
    TextView agreementLabel;
    Button upgradeInGame;
    EditText upgradeAcc;
    EditText upgradePassword;
    EditText repeatPassword;

    TextView statusMessage;

    GameSDK gameSDK = GameSDK.getInstance();

    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new UpgradeFragmentHundle();
    }

    @Override
    public void onResume(){
        super.onResume();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Nullable
    @Override
    public View onCreateView (final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_upgrade_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");

        // Must be found before sendOnClickRegisterData, because setGameSDK passes this button to
        // the SDK before the listener is attached.
        upgradeInGame = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradeInGame"));

        upgradeAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradeAcc"));
        upgradePassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "upgradePassword"));
        repeatPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatPassword"));
        agreementCheckBox = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementCheckBox"));
        agreementLabel = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementLabel"));
        // Despite its name, this attaches the SDK listener to the upgrade button. sendAccData then
        // runs setGameSDK a second time before calling getAcc.
        sendOnClickRegisterData();
        sendAccData();
        // Opens the same agreement anchor as the registration screen, through the SDK's layout.
        agreementLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getLayout().addWebView("agreementUrl", "agreementTopic", "#agreement");
            }
        });
        gameSDK.setFragment(this);

        // Looked up last and hidden until shown. onResume runs after onCreateView, so the field is
        // non-null when the SDK receives it.
        statusMessage = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);

        return view;
    }

    public Button getButton(){ return upgradeInGame; }

    public Boolean getAgreementStatus(){
        return agreementCheckBox.isChecked();
    }

    /**
     * Keeps the name getNormalAcc but returns the upgradeAcc text, "" when empty, so callers can
     * read either screen through the same method name.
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
     * Writes the given account into upgradeAcc, replacing any typed text.
     */
    public void setAcc(String acc) { upgradeAcc.setText(acc); }

    /**
     * Same steps as the registration screen, except setFragment comes before setRedirect. Both run
     * before setButton, which needs upgradeInGame to already be found.
     */
    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(upgradeInGame);
    }

    public void sendAccData(){
        // Created empty and left empty, so getAcc gets no entries from this screen.
        HashMap<String, String> data = new HashMap<>();
        setGameSDK();
        gameSDK.getAcc(data);
    }

    public void sendOnClickRegisterData(){
        setGameSDK();
        upgradeInGame.setOnClickListener(gameSDK);
    }
}
