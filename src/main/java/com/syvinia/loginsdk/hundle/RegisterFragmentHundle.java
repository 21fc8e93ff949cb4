/*
 * Builds the account registration screen inside LoginActivity and passes its controls to the
 * shared GameSDK singleton, which handles the register button's clicks. In onCreateView every view
 * is looked up by resource name through MResource. The setGameSDK step then gives the SDK the
 * activity, this fragment, the SDK itself as redirect, and the register button. That step needs
 * the button to be found first. The getters return the typed account, both passwords and the
 * agreement checkbox. onResume hands the SDK the status text view.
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

public class RegisterFragmentHundle extends Fragment {
    EditText normalAcc;
    EditText password;
    EditText repeatPassword;
    CheckBox agreementCheckBox;
    TextView agreementLabel;

    Button register;

    TextView statusMessage;

    GameSDK gameSDK = GameSDK.getInstance();

    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new RegisterFragmentHundle();
    }

    @Override
    public void onResume(){
        super.onResume();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Nullable
    @Override
    public View onCreateView (final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The layout and view ids are resolved from plain strings at run time, so a renamed
        // resource is not caught when compiling and the name here must match exactly.
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_register_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");

        // Has to be assigned before sendOnClickRegisterData, because setGameSDK passes this field
        // to the SDK and the listener is attached to it.
        register = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGame"));

        normalAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "normalAcc"));
        password = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "password"));
        repeatPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatPassword"));
        agreementCheckBox = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementCheckBox"));
        agreementLabel = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementLabel"));
        // Each of these two calls runs setGameSDK again, so the SDK state is set twice in a row.
        // The click listener goes on first, then getAcc is called.
        sendOnClickRegisterData();
        sendAccData();
        // Tapping the label opens the agreement in a web view through the SDK's layout, using the
        // "#agreement" anchor.
        agreementLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getLayout().addWebView("agreementUrl", "agreementTopic", "#agreement");
            }
        });
        gameSDK.setFragment(this);

        // Found after the SDK calls and hidden at first. onResume runs after onCreateView, so this
        // field is set before it is given to the SDK.
        statusMessage = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);

        return view;
    }

    public String getNormalAcc(){
         // An empty field gives "" rather than null, because EditText.getText().toString() is
         // used.
         return normalAcc.getText().toString();
    }

    public String getPassword(){
        return password.getText().toString();
    }

    /**
     * Autoboxes the checkbox's checked state into a Boolean.
     */
    public Boolean getAgreementStatus(){
         return agreementCheckBox.isChecked();
    }

    public String getRepeatPassword(){
         return repeatPassword.getText().toString();
    }

    public Button getButton(){ return register; }

    /**
     * Overwrites whatever the user has typed in the account field.
     */
    public void setAcc(String acc) { normalAcc.setText(acc); }

    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        // The singleton is passed to itself as the redirect, so later redirect calls go back into
        // the same GameSDK instance.
        gameSDK.setRedirect(gameSDK);
        gameSDK.setFragment(this);
        gameSDK.setButton(register);
    }

    public void sendAccData(){
        // The map is created empty and nothing is put into it here, so getAcc receives no entries
        // from this screen.
        HashMap<String, String> data = new HashMap<>();
        setGameSDK();
        gameSDK.getAcc(data);
    }

    public void sendOnClickRegisterData(){
        setGameSDK();
        // GameSDK is used as a View.OnClickListener here, so a tap goes straight into the SDK and
        // this class does no click handling of its own.
        register.setOnClickListener(gameSDK);
    }
}
