/*
 * Offers two ways forward from the visitor screen. A toggle replaces the screen with the upgrade
 * form, and a button closes the login activity and continues through the redirect's callback.
 * Back, gear and close on the host LoginActivity are all hidden. onResume hands the status label
 * to the shared GameSDK. Both buttons go through gameSDK.getRedirect(), so a redirect must be set
 * before either is pressed.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

public class VisitorLoginFragmentGameone extends Fragment {

    Button registerVistor;
    TextView statusMessage;
    /**
     * Stays the singleton and is used only to reach its redirect.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    private String vistorAcc;
    @Override
    public void onResume() {
        super.onResume();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static VisitorLoginFragmentGameone newInstance() {
        return new VisitorLoginFragmentGameone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout","loginsdk_visitor_login_gameone"), container, false);
        ((LoginActivity)getActivity()).setBack("invisible");
        ((LoginActivity)getActivity()).setGear("invisible");
        ((LoginActivity)getActivity()).setClose("invisible");
        // Only the click is used, and the toggle's checked state is never read.
        ToggleButton toggleButton  = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "guest_upgrade"));
        toggleButton.setOnClickListener(new Button.OnClickListener(){

            public void onClick(View view) {
                Log.d("DEBUG_MSG","visitor");
                // Creates the fragment directly, not through newInstance. It is shown in the
                // content_frame container under the tag "UpgradeFragmentGameone".
                gameSDK.getRedirect().redirectToFragment(new UpgradeFragmentGameone() ,MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"),"UpgradeFragmentGameone");
            }
        });

        registerVistor  = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        registerVistor.setOnClickListener(new Button.OnClickListener(){

            public void onClick(View view) {
                // finish() only schedules teardown, so the callback on the next line still runs.
                // That line uses gameSDK, not getActivity().
                getActivity().finish();
                gameSDK.getRedirect().getCallback().next();
            }
        });

        // Set after both listeners, which do not read it. onResume passes it to the SDK.
        statusMessage = root.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);
        return root;
    }}
