/*
 * Settings menu with three toggles. Two of them replace the content_frame container with the
 * change-password or account-upgrade fragment through GameSDK's redirect, and the third calls the
 * redirect's customer-service action. The click handlers read the gameSDK field only when clicked,
 * so once onResume has run setParameter they act on the host LoginActivity's GameSDK rather than
 * the singleton from construction. While this menu is shown, the host's back control is visible
 * and the gear and close controls are hidden.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;
import com.syvinia.preferences.PrefAdapter;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

public class GearFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();
    private PrefAdapter prefAdapter;
    Layout layout = new Layout();

    public static Fragment newInstance() {
        return new GearFragmentGameone();
    }
    @Override
    public void onResume(){
        super.onResume();
        setParameter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(),"layout","loginsdk_menu_gameone"), container, false);

        ((LoginActivity)getActivity()).setBack("visible");
        ((LoginActivity)getActivity()).setGear("invisible");
        ((LoginActivity)getActivity()).setClose("invisible");

        ToggleButton changePassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","changePassword"));

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each redirect passes a fresh fragment, the container id looked up by name, and a
                // tag string naming the target.
                gameSDK.getRedirect().redirectToFragment(new ChangePwFragmentGameone(),MResource.getIdByName(getActivity().getApplicationContext(),"id","content_frame"),"ChangePwFragmentGameone");
            }
        });
        ToggleButton guestbinding = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","guestbinding"));
        guestbinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSDK.getRedirect().redirectToFragment(new UpgradeFragmentGameone(),MResource.getIdByName(getActivity().getApplicationContext(),"id","content_frame"),"UpgradeFragmentGameone");
            }
        });
        ToggleButton customerService = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","customerService"));
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSDK.getRedirect().CallCustomerService();
            }
        });

        return view;
    }

    public void setParameter(){
        // Requires a LoginActivity host; the fragment registers itself with that GameSDK on every
        // resume, so returning to this menu makes it the fragment set on GameSDK again.
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);

    }
}
