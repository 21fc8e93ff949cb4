/*
 * Shows a change-password form and makes the shared GameSDK object the click listener of its
 * submit button, so the request itself is built outside this class. The four public getters hand
 * the typed account and passwords to that outside code as strings, and isSuccess takes a JSON
 * reply and shows its message in the status line. onCreateView finds the views, hides the status
 * line and gives GameSDK this fragment and its activity. onResume then sets the activity title and
 * hands the status TextView to GameSDK. The toolbar shows back and gear and hides close.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwFragmentHundle extends Fragment {
    /**
     * Starts as the singleton, and nothing in this class replaces it with the activity's instance,
     * unlike the screens that call setParameter.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    Button changePassword;
    TextView statusMessage;
    EditText changeNormalAcc, oldPassword, newPassword, repeatNewPassword;

    public static Fragment newInstance() {
        return new ChangePwFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(GameSDK.getInstance().getMessage("changePassword"));
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // getActivity() must be a LoginActivity here, or the casts that set the toolbar buttons
        // throw ClassCastException.
        final View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_changepw_hundle"), container, false);
        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");
        changeNormalAcc = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "changeNormalAcc"));
        oldPassword = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "oldPassword"));
        newPassword = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "newPassword"));
        repeatNewPassword = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatNewPassword"));

        changePassword = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "changePassword"));
        statusMessage = rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        // Hidden until isSuccess makes it visible with a reply message.
        statusMessage.setVisibility(View.INVISIBLE);

        // Has to run after changePassword is found, because it sets that button's listener.
        sendOnClickChangePassword();
        return rootView;

    }

    public void setGameSDK() {
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
    }

    public String getNormalAcc() {
        return changeNormalAcc.getText().toString();
    }

    public String getOldPassword() {
        return oldPassword.getText().toString();
    }

    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    public String getRepeatNewPassword() {
        return repeatNewPassword.getText().toString();
    }

    /**
     * Throws JSONException when "status" or "msg" is missing, and NumberFormatException when
     * status is not an integer string. For example, {"status":"1","msg":"ok"} shows "ok". Both
     * branches display msg unchanged.
     */
    public void isSuccess(JSONObject jsonObject) throws JSONException {
        int status = Integer.parseInt(jsonObject.getString("status"));
        String msg = jsonObject.getString("msg");
        statusMessage.setVisibility(View.VISIBLE);
        if (status == 1) {
            statusMessage.setText(msg);
        } else {
            statusMessage.setText(msg);
        }
    }

    public void sendOnClickChangePassword() {
        // GameSDK gets the context and this fragment before it is registered, so it holds this
        // screen by the time it receives the button's clicks.
        setGameSDK();
        changePassword.setOnClickListener(gameSDK);
    }
}
