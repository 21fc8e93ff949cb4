/*
 * Settings loaded from the class-path resource mgoconfig.json and cached in a static field, so
 * every new MgoConfig shares one parse.
 */
package generalClass;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The SDK's settings, read once from mgoconfig.json in the main resources.
 */
public class MgoConfig {
    private static JSONObject settings;

    public JSONObject getSettings() {
        // A missing or unparsable file is logged and cached as an empty object, so every later opt
        // call returns its default and the file is not read again.
        if (settings == null) {
            try (InputStream in = MgoConfig.class.getResourceAsStream("/mgoconfig.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                settings = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                Log.d("DEBUG_MSG", "mgoconfig.json : " + e);
                settings = new JSONObject();
            }
        }
        return settings;
    }

    /**
     * The Google Play public key that purchases are checked against.
     */
    public static String getBase64Key() {
        // Returns "" when the key is missing.
        return new MgoConfig().getSettings().optString("googlePlayPublicKey");
    }
}
