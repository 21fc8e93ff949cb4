/*
 * Reads the code the user types and submits it through the shared GameSDK each time the confirm
 * button is pressed. onCreateView inflates the layout, shows close and hides back and gear on the
 * host LoginActivity, and wires the button. onResume then hands this fragment and its status label
 * to the SDK. There is no wait between submissions, so every click sends again.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

public class PhoneSmsFragmentGameone extends Fragment {
    EditText smsCode;
    Button confirm;
    TextView statusMessage;
    /**
     * Replaced by the host activity's instance in setParameter.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new PhoneSmsFragmentGameone();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    /**
     * Called on every resume so the SDK's fragment reference follows whichever screen returned to
     * the front. It requires a LoginActivity host, or the cast throws ClassCastException.
     */
    public void setParameter(){
        gameSDK = ((LoginActivity)getActivity()).getGameSDK();
        layout = ((LoginActivity)getActivity()).getLayout();
        gameSDK.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout","loginsdk_sms_gameone"), container, false);
        ((LoginActivity)getActivity()).setBack("invisible");
        ((LoginActivity)getActivity()).setGear("invisible");
        ((LoginActivity)getActivity()).setClose("visible");
        smsCode = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "sms"));
        confirm = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "confirm"));


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the text exactly as typed, possibly empty, through the singleton.
                GameSDK.getInstance().sendSmS(smsCode.getText().toString());
            }
        });
        // Set after the listener is attached, which is safe because it is read only later, in
        // onResume.
        statusMessage = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return root;
    }
}
