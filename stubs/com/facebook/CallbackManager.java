// Part of the stand-in in stubs/ for Facebook Login: routes the sign-in activity result to the registered callback.
package com.facebook;

/*
 * Sign-in happens outside the app: LoginButton starts an activity for result with the
 * implicit Intent action "com.facebook.sdk.LOGIN" (LoginButton.ACTION) and request code
 * LoginButton.REQUEST_CODE (1000). Whoever answers it (a test, or an example) hands back
 * the user in the result Intent with these String extras:
 *
 *   "user_id"      - the Facebook user id   -> AccessToken.getUserId()
 *   "access_token" - the access token       -> AccessToken.getToken()
 *   "error"        - an error message; when present the callback gets onError instead
 *
 * RESULT_OK with "error"                      -> onError(new FacebookException(error))
 * RESULT_OK with "user_id" and "access_token" -> onSuccess(new LoginResult(new AccessToken(token, userId)))
 * anything else (no answer, RESULT_CANCELED, null data, missing extras) -> onCancel()
 */

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks =
            new HashMap<Integer, FacebookCallback<LoginResult>>();

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String error = data.getStringExtra("error");
            if (error != null) {
                Log.d("DEBUG_MSG", "Facebook login error: " + error);
                callback.onError(new FacebookException(error));
                return true;
            }
            String userId = data.getStringExtra("user_id");
            String token = data.getStringExtra("access_token");
            if (userId != null && token != null) {
                Log.d("DEBUG_MSG", "Facebook login success: " + userId);
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
                return true;
            }
        }
        Log.d("DEBUG_MSG", "Facebook login cancelled, resultCode=" + resultCode);
        callback.onCancel();
        return true;
    }
}
