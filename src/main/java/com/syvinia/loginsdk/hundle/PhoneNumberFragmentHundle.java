/*
 * Phone-number entry screen with a one-minute cooldown between sends. Confirm reads the last send
 * time stored under "click_time" through gameSDK. Once 60000 ms have passed, it asks the singleton
 * to send the area code and number; otherwise it shows the remaining wait in the status line.
 * onResume swaps in the activity's GameSDK and gives the status TextView to the singleton. The
 * toolbar shows close only.
 */
package com.syvinia.loginsdk.hundle;

import android.os.Bundle;
import android.util.Log;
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

public class PhoneNumberFragmentHundle extends Fragment {

    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    Button confirm;
    TextView statusMessage;
    EditText areaCode,phoneNumber;

    public static Fragment newInstance() {
        return new PhoneNumberFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    public void setParameter() {
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_phone_hundle"), container, false);
        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("visible");

        areaCode = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "areaCode"));
        phoneNumber = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "phoneNumber"));
        confirm = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "sendSms"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing stored, the default "0" makes the elapsed time equal the current
                // epoch millis, so the first send goes through. A stored value that isn't numeric
                // makes Long.parseLong throw NumberFormatException. Nothing in this class writes
                // click_time.
                long click_time = Long.parseLong(gameSDK.getSaveData("click_time", "0"));
                long elapsedTime = System.currentTimeMillis() - click_time;

                // For example, a stored time of 1,000,000 and a current time of 1,030,000 give an
                // elapsed time of 30000, so the wait branch runs.
                if (elapsedTime >= 60000) {
                    GameSDK.getInstance().sendPhoneNum(areaCode.getText().toString(), phoneNumber.getText().toString());
                } else {
                    // With elapsed 30000 the remaining wait is 30000 ms, shown as
                    // (30000+59999)/60000 = 1 minute. Any remainder from 1 to 60000 ms shows 1. If
                    // the clock went backwards, elapsed is negative and the count can exceed 1.
                    long remainingTime = 60000 - elapsedTime;
                    Log.d("DEBUG_MSG", "remaining wait ms: " + remainingTime);
                    // round the remaining wait up to whole minutes
                    statusMessage.setText("please wait " + (remainingTime + 59999) / 60000 + " minutes");
                    statusMessage.setVisibility(View.VISIBLE);
                }
            }
        });
        // Found after the listener is set. The listener reads it only when clicked, and by then it
        // is assigned.
        statusMessage = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return rootView;
    }
}
