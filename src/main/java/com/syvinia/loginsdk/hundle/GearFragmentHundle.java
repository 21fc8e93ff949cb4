/*
 * Settings menu screen with three toggle buttons. Change password and guest binding each place a
 * new screen in the content_frame container, and customer service calls the redirect helper's
 * CallCustomerService. onResume swaps the singleton GameSDK and Layout for the instances the
 * LoginActivity holds and registers this fragment with that GameSDK. The click handlers read
 * gameSDK at click time, so after a resume they use the activity's instance. The toolbar shows
 * only back.
 */
package com.syvinia.loginsdk.hundle;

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

public class GearFragmentHundle extends Fragment {

    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    private PrefAdapter prefAdapter;

    public static Fragment newInstance() {
        return new GearFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setParameter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The casts below require the hosting activity to be a LoginActivity.
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_menu_hundle"), container, false);

        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("invisible");


        ToggleButton changePassword = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "changePassword"));
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh ChangePwFragmentHundle on every click and passes its class name
                // as the last argument, alongside the content_frame container id.
                gameSDK.getRedirect().redirectToFragment(new ChangePwFragmentHundle(), MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"), "ChangePwFragmentHundle");
            }
        });

        ToggleButton guestbinding = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "guestbinding"));
        guestbinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the change-password button, with UpgradeFragmentHundle as the
                // target.
                gameSDK.getRedirect().redirectToFragment(new UpgradeFragmentHundle(), MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"), "UpgradeFragmentHundle");
            }
        });

        ToggleButton customerService = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "customerService"));
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSDK.getRedirect().CallCustomerService();
            }
        });

        return rootView;
    }

    /**
     * Runs on every resume, so coming back from another screen registers this fragment with the
     * activity's GameSDK again.
     */
    public void setParameter() {
        gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
    }


}
