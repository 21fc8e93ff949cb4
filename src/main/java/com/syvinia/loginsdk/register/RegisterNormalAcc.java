/*
 * Builds a registration screen with three agreement radio buttons and wires its register button to
 * the shared GameSDK singleton, as the other registration screens do. Each agreement label opens
 * the same agreement page at a different anchor. getAgreementStatus counts as agreed only when all
 * three buttons are checked. isSuccess reads a JSON reply with "status" and "msg", saves the reply
 * on the client only when the status is 1, and shows the same toast in both cases. This screen
 * does not hand a status text view to the SDK.
 */
package com.syvinia.loginsdk.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import generalClass.GameSDK;
import generalClass.MResource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNormalAcc extends Fragment {
    Button login;
    Button register;
    EditText normalAcc;
    EditText password;
    EditText repeatPassword;
    RadioButton agreementRadioButton1;
    RadioButton agreementRadioButton2;
    RadioButton agreementRadioButton3;
    TextView agreement1Label;
    TextView agreement2Label;
    TextView agreement3Label;
    TextView accountText;

    private GameSDK gameSDK = GameSDK.getInstance();

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static RegisterNormalAcc newInstance() {
        return new RegisterNormalAcc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView (final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflates "reg_registerwithnormal_new" by name; every id below must exist in that layout.
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "reg_registerwithnormal_new"), container, false);

        // Has to be found before sendOnClickRegisterData, since setGameSDK gives this button to
        // the SDK.
        register = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGame"));

        normalAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "normalAcc"));
        password = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "password"));
        repeatPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatPassword"));
        agreement1Label = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreement1Label"));
        agreement2Label = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreement2Label"));
        agreement3Label = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreement3Label"));
        agreementRadioButton1 = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementRadioButton1"));
        agreementRadioButton2 = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementRadioButton2"));
        agreementRadioButton3 = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "agreementRadioButton3"));
        accountText = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "accountText"));
        // Attaches the SDK as click listener first, then calls getAcc. Each call runs setGameSDK,
        // so the SDK state is set twice.
        sendOnClickRegisterData();
        sendAccData();
        // The three labels share "agreementUrl" and "agreementTopic" and differ only in the
        // anchor: "#agreement", "#agreement2" and "#agreement3".
        agreement1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getLayout().addWebView("agreementUrl", "agreementTopic", "#agreement");
            }
        });
        agreement2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getLayout().addWebView("agreementUrl", "agreementTopic", "#agreement2");
            }
        });
        agreement3Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getLayout().addWebView("agreementUrl", "agreementTopic", "#agreement3");
            }
        });
        // Registers this fragment with the SDK again after the listeners are set, the same as
        // setGameSDK already did.
        gameSDK.setFragment(this);

        return view;
    }

    @Override
    public void onResume(){ super.onResume(); }

    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        gameSDK.setRedirect(gameSDK);
        gameSDK.setFragment(this);
        gameSDK.setButton(register);
    }

    public String getNormalAcc(){
         return normalAcc.getText().toString();
    }

    public String getPassword(){
        return password.getText().toString();
    }

    /**
     * The && operator makes this true only when all three are checked. For example, checked,
     * checked, unchecked gives false, and the third button is still read.
     */
    public Boolean getAgreementStatus(){
         return agreementRadioButton1.isChecked() && agreementRadioButton2.isChecked() && agreementRadioButton3.isChecked();
    }

    public String getRepeatPassword(){
         return repeatPassword.getText().toString();
    }

    public Button getButton(){ return register; }

    public void setAcc(String acc) { normalAcc.setText(acc); }

    public void isSuccess(JSONObject jsonObject) throws JSONException {
        // "status" is read as a string and then parsed. A missing key throws JSONException, and a
        // non-numeric value such as "ok" throws NumberFormatException.
        int status = Integer.parseInt(jsonObject.getString("status"));
        String msg = jsonObject.getString("msg");
        // Only status 1 saves the reply. Any other number, such as 0 or -1, only shows the toast.
        if (status == 1) {
            gameSDK.setSaveInClient(jsonObject);//儲存在client

            // For status "1" and msg "done", the toast reads: the getMessage("status") label,
            // ":1", two spaces, the getMessage("message") label, ":", two spaces, then "done".
            Toast.makeText(getActivity(),
                    GameSDK.getInstance().getMessage("status") + ":" + status + "  " +
                            GameSDK.getInstance().getMessage("message") + ":  " + msg,
                    Toast.LENGTH_SHORT).show();
        } else{
            Toast.makeText(getActivity(),
                    GameSDK.getInstance().getMessage("status") + ":" + status + "  " +
                            GameSDK.getInstance().getMessage("message") + ":  " + msg,
                    Toast.LENGTH_SHORT).show();
        }
    }


    public void sendAccData(){
        // An empty map is passed to getAcc; nothing is added to it on this screen.
        HashMap<String, String> data = new HashMap<>();
        setGameSDK();
        gameSDK.getAcc(data);
    }

    public void sendOnClickRegisterData(){
        setGameSDK();
        register.setOnClickListener(gameSDK);
    }
}
