/*
 * Keeps string pairs in the private SharedPreferences file loginsdk. Each new adapter opens the
 * same file, and save's apply writes to disk in the background while later reads already see the
 * value.
 */
package com.syvinia.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store on this device behind GameSDK.setSaveInClient and getSaveData.
 */
public class PrefAdapter {
    private final SharedPreferences preferences;

    public PrefAdapter(Context context) {
        preferences = context.getSharedPreferences("loginsdk", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
