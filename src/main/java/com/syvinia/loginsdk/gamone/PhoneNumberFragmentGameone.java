/*
 * Collects an area code and a phone number and passes them to the shared GameSDK to request an
 * SMS. It refuses a new request if less than 60 seconds have passed since the time stored under
 * "click_time". onCreateView inflates the layout, sets the host activity's header controls and
 * wires the send button. onResume then gives the SDK this fragment and its status label, which the
 * wait branch also writes to. The host must be a LoginActivity, since every lookup casts
 * getActivity() to it.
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

public class PhoneNumberFragmentGameone extends Fragment {
    EditText areaCode,phoneNumber;
    Button confirm;
    TextView statusMessage;
    /**
     * Starts as the singleton, and setParameter replaces it with the host activity's instance on
     * every resume.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new PhoneNumberFragmentGameone();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    /**
     * Re-reads the SDK and layout from the host activity and registers this fragment with the SDK.
     * Running it from onResume makes the SDK refer to the fragment currently in front.
     */
    public void setParameter(){
        gameSDK = ((LoginActivity)getActivity()).getGameSDK();
        layout = ((LoginActivity)getActivity()).getLayout();
        gameSDK.setFragment(this);
    }
    
    /**
     * Repeats exactly the three steps of setParameter.
     */
    public void setMessage() {
        gameSDK = ((LoginActivity)getActivity()).getGameSDK();
        layout = ((LoginActivity)getActivity()).getLayout();
        gameSDK.setFragment(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout","loginsdk_phone_gameone"), container, false);
        ((LoginActivity)getActivity()).setBack("invisible");
        ((LoginActivity)getActivity()).setGear("invisible");
        ((LoginActivity)getActivity()).setClose("visible");
        areaCode = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "areaCode"));
        phoneNumber = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "phoneNumber"));
        confirm = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "sendSms"));


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing entry defaults to "0", so the first request always passes the
                // 60-second check. A stored value that is not a whole number makes parseLong throw
                // NumberFormatException.
                long oldTime = Long.parseLong(gameSDK.getSaveData("click_time", "0"));
                long nowTime = System.currentTimeMillis();

                // only one SMS request per minute
                if(nowTime - oldTime < 60000){
                    // round the remaining wait up to whole minutes
                    statusMessage.setText("please wait "+(60000-(nowTime - oldTime)+59999)/60000+" minutes");
                    // With 15000 ms elapsed, the text is (45000 + 59999) / 60000 = 1 minute. Any
                    // gap from 0 to 59999 ms also gives 1.
                    statusMessage.setVisibility(View.VISIBLE);
                }else{
                    // Sends the raw text of both fields, which may be empty and is not checked
                    // here. It goes through the singleton, not the gameSDK field.
                    GameSDK.getInstance().sendPhoneNum(areaCode.getText().toString(),
                            phoneNumber.getText().toString());
                }
            }
        });
        // Assigned after the click listener is attached. The listener reads this field only when
        // clicked, and onResume runs after onCreateView, so both see the label.
        statusMessage = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return root;
    }
}
