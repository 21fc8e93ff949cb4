/*
 * SMS code entry screen. Confirm passes the typed code unchanged to the singleton's sendSmS, and
 * an empty field is sent as an empty string. onResume replaces gameSDK with the LoginActivity's
 * instance, registers this fragment, and hands the status TextView to the singleton. The toolbar
 * shows close only, like the phone-number screen.
 */
package com.syvinia.loginsdk.hundle;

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

public class PhoneSmsFragmentHundle extends Fragment {

    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    Button confirm;
    EditText smsCode;
    TextView statusMessage;

    public static Fragment newInstance() {
        return new PhoneSmsFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    /**
     * Runs on each resume, so returning to this screen registers it with the activity's GameSDK
     * again.
     */
    public void setParameter() {
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_sms_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("visible");

        smsCode = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "sms"));
        confirm = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls GameSDK.getInstance() rather than the gameSDK field, so the code goes to
                // the singleton even after setParameter swapped the field.
                GameSDK.getInstance().sendSmS(smsCode.getText().toString());
            }
        });
        statusMessage = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        // Starts hidden. The TextView is handed to the singleton in onResume, and this class never
        // sets its text.
        statusMessage.setVisibility(View.INVISIBLE);
        return rootView;
    }
}
