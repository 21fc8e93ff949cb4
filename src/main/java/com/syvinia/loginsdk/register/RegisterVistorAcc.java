/*
 * Builds a single-button registration screen. onCreateView inflates its layout and finds the
 * button. It then registers the activity, this fragment, the SDK as its own redirect, and the
 * button with the shared GameSDK singleton, and makes the SDK the button's click listener.
 * isSuccess reads a JSON reply, saves it on the client only when the status is 0, and shows a
 * status and message toast in every case.
 */
package com.syvinia.loginsdk.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import generalClass.GameSDK;
import generalClass.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterVistorAcc extends Fragment {

    Button registerVistor;
    private String vistorAcc;

    private GameSDK gameSDK = GameSDK.getInstance();

    /**
     * A new screen on every call, so no screen outlives the activity that showed it.
     */
    public static RegisterVistorAcc newInstance() {
        return new RegisterVistorAcc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public Button getButton(){ return registerVistor; }

    /**
     * Uses registerVistor, so it gives the SDK a null button if it runs before onCreateView has
     * found the view.
     */
    public void setGameSDK(){
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(registerVistor);

    }

    @Nullable
    @Override
    public View onCreateView (final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "reg_registerwithvistor_new"), container, false);
        // Found before sendOnClickRegisterData, which passes this button to the SDK and attaches
        // the listener.
        registerVistor = view.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        sendOnClickRegisterData();
        gameSDK.setFragment(this);
        return view;
    }

    public void isSuccess(JSONObject jsonObject) throws JSONException {
        // Parsed from the "status" string. A missing key throws JSONException, and a non-numeric
        // value throws NumberFormatException.
        int status = Integer.parseInt(jsonObject.getString("status"));
        String msg = jsonObject.getString("msg");

        // Here status 0 is the case that saves the reply, whereas RegisterNormalAcc saves on 1.
        // For example, status 0 saves and toasts, while status 1 only toasts.
        if (status == 0) {
                gameSDK.setSaveInClient(jsonObject);//儲存在client

                Toast.makeText(getActivity(),
                        GameSDK.getInstance().getMessage("status") + ":" + status + "  " +
                                GameSDK.getInstance().getMessage("message") + ":  " + msg,
                        Toast.LENGTH_SHORT).show();
        } else{
            Toast.makeText(getActivity(),
                    GameSDK.getInstance().getMessage("status") + ":" + status + "  " +
                            GameSDK.getInstance().getMessage("message") + ":  " + msg,
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Only stores the string. This screen has no account text field to fill.
     */
    public void setAcc(String vistorAcc) {
        this.vistorAcc = vistorAcc;
    }

    public void sendOnClickRegisterData(){
        setGameSDK();
        // GameSDK acts as the View.OnClickListener, so the tap is handled inside the SDK.
        registerVistor.setOnClickListener(gameSDK);
    }


}
