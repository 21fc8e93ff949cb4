/*
 * Shows a screen with two actions and hides all three LoginActivity header buttons. A toggle swaps
 * the upgrade screen into content_frame through the SDK's stored redirect. A button finishes the
 * activity and then calls next() on the redirect's callback. This fragment never calls setGameSDK,
 * so both actions depend on a redirect that the SDK already holds. onResume hands the status text
 * view to the SDK, as the other screens do.
 */
package com.syvinia.loginsdk.hundle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

public class VisitorLoginFragmentHundle extends Fragment {
    Button registerVistor;
    private String vistorAcc;

    GameSDK gameSDK = GameSDK.getInstance();

    TextView statusMessage;

    @Override
    public void onResume(){
        super.onResume();
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static VisitorLoginFragmentHundle newInstance() {
        return new VisitorLoginFragmentHundle();
    }

    @Nullable
    @Override
    public View onCreateView (final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_visitor_login_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("invisible");

        // A ToggleButton, but only its click is used; its checked state is never read.
        ToggleButton upgrade = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "guest_upgrade"));
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG_MSG","visitor");
                // Each tap builds a new UpgradeFragmentHundle and places it in the content_frame
                // container under the tag "UpgradeFragmentHundle".
                gameSDK.getRedirect().redirectToFragment(new UpgradeFragmentHundle(), MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"), "UpgradeFragmentHundle");
            }
        });
        registerVistor = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        registerVistor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is asked to finish first, and then the redirect's callback
                // continues the flow with next().
                getActivity().finish();
                gameSDK.getRedirect().getCallback().next();
            }
        });

        // Hidden on creation. It is set here before onResume passes it to the SDK.
        statusMessage = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        statusMessage.setVisibility(View.INVISIBLE);

        return view;
    }}
