// Part of the stand-in in stubs/ for Google Sign-In: makes the client and reads the signed-in account from the result Intent.
package com.google.android.gms.auth.api.signin;

/*
 * Sign-in happens outside the app: the caller starts an activity for result with
 * GoogleSignInClient.getSignInIntent() (implicit action "com.google.android.gms.auth.SIGN_IN").
 * Whoever answers it (a test, or an example) hands back the user in the result Intent with:
 *
 *   "id"       (String) - the Google account id -> GoogleSignInAccount.getId()
 *   "id_token" (String) - the ID token           -> GoogleSignInAccount.getIdToken()
 *   "status"   (int)    - optional status code of a failure, used when "id" is missing
 *
 * data with "id" and "id_token" -> a successful Task holding new GoogleSignInAccount(id, idToken)
 * anything else (null data, no "id") -> a failed Task holding
 *   new ApiException(data == null ? 12501 : data.getIntExtra("status", 12501), ...)
 *   (12501 is the "sign-in cancelled" status)
 */

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("id");
            String idToken = data.getStringExtra("id_token");
            if (id != null && idToken != null) {
                Log.d("DEBUG_MSG", "Google sign-in success: " + id);
                return Task.forResult(new GoogleSignInAccount(id, idToken));
            }
        }
        int status = data == null ? 12501 : data.getIntExtra("status", 12501);
        Log.d("DEBUG_MSG", "Google sign-in cancelled or failed, status=" + status);
        return Task.forException(new ApiException(status, "sign-in cancelled or failed"));
    }
}
