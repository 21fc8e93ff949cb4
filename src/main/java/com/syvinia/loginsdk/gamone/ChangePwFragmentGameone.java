/*
 * Change-password screen that finds the account, old, new and repeated password fields and a
 * status line, then registers itself and its change button with the shared GameSDK, which handles
 * the click. The getters return the field text at call time, and isSuccess shows the message from
 * a JSON reply. onCreateView wires the click before onResume hands the status TextView to GameSDK
 * and sets the title. The status view is therefore already inflated when it is passed on.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();

    Layout layout = new Layout();
    EditText changeNormalAcc, oldPassword, newPassword, repeatNewPassword;
    Button changePassword;
    TextView statusMessage;
    public static Fragment newInstance() {
        return new ChangePwFragmentGameone();
    }
    @Override
    public void onResume(){
        super.onResume();
        // The title text is looked up in GameSDK's message table under the key changePassword.
        getActivity().setTitle(GameSDK.getInstance().getMessage("changePassword"));
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(),"layout","loginsdk_changepw_gameone"), container, false);

        ((LoginActivity)getActivity()).setBack("visible");
        ((LoginActivity)getActivity()).setGear("visible");
        ((LoginActivity)getActivity()).setClose("invisible");

        changeNormalAcc = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","changeNormalAcc"));
        oldPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","oldPassword"));
        newPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","newPassword"));
        repeatNewPassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","repeatNewPassword"));
        changePassword = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","changePassword"));
        statusMessage = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(),"id","statusMessage"));
        // Hidden until isSuccess shows a reply; INVISIBLE keeps its layout space, so the form does
        // not shift when the text appears.
        statusMessage.setVisibility(View.INVISIBLE);
        sendOnClickChangePassword();
        return view;
    }
    public void setGameSDK(){
        // Works on the singleton captured by the field initialiser; this fragment does not swap in
        // the activity's GameSDK.
        gameSDK.setContext(this.getActivity());
        gameSDK.setFragment(this);
    }
    public String getNormalAcc(){
        return changeNormalAcc.getText().toString();
    }
    public String getOldPassword(){
        return oldPassword.getText().toString();
    }
    public String getNewPassword(){
        return newPassword.getText().toString();
    }
    public String getRepeatNewPassword(){
        return repeatNewPassword.getText().toString();
    }

    public void isSuccess(JSONObject postData) throws JSONException {
        // status arrives as a string and is parsed to an int; a missing key throws JSONException
        // and a non-numeric value throws NumberFormatException.
        int status = Integer.parseInt(postData.getString("status"));
        String msg = postData.getString("msg");
        // The reply's msg is shown whatever the status value.
        statusMessage.setVisibility(View.VISIBLE);
        if(status == 1){
            statusMessage.setText(msg);
        }else{
            statusMessage.setText(msg);
        }
    }
    public void sendOnClickChangePassword(){
        setGameSDK();
        changePassword.setOnClickListener(gameSDK);
    }
}
