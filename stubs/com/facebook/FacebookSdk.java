// Part of the stand-in in stubs/ for Facebook Login: SDK initialisation, which here only keeps the application context.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        Log.d("DEBUG_MSG", "FacebookSdk.sdkInitialize");
    }
}
