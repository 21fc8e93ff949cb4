// Part of the stand-in in stubs/ for Facebook Login: the login button, which starts the outside sign-in activity from its fragment.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public static final int REQUEST_CODE = 1000;
    public static final String ACTION = "com.facebook.sdk.LOGIN";

    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // With no fragment set, a click starts nothing here, while Facebook's button signs in from
        // its own activity.
        if (fragment != null) {
            Log.d("DEBUG_MSG", "LoginButton starts " + ACTION);
            fragment.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
        }
        return true;
    }
}
