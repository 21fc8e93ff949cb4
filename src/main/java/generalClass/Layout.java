package generalClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;

/**
 * The SDK's dialogs: the web pages (agreement, customer service) and the loading screen.
 */
public class Layout {
    private ProgressDialog loadingDialog;

    /**
     * Shows the page at the setting urlKey plus anchor, titled with the string topicKey.
     */
    public void addWebView(String urlKey, String topicKey, String anchor) {
        GameSDK gameSDK = GameSDK.getInstance();
        WebView webView = new WebView(gameSDK.getContext());
        webView.loadUrl(gameSDK.getMgoConfig().getSettings().optString(urlKey) + anchor);
        new AlertDialog.Builder(gameSDK.getContext())
                .setTitle(gameSDK.getMessage(topicKey))
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void setLoadingScreen() {
        loadingDialog = new ProgressDialog(GameSDK.getInstance().getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
