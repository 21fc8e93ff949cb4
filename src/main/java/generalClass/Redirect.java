package generalClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Moves between the screens of the login activity, and holds the game's callback.
 */
public class Redirect {
    public interface Callback {
        void next();
    }

    private Context context;
    private Callback callback;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Replaces the screen in containerId; back brings the one before it again.
     */
    public void redirectToFragment(Fragment fragment, int containerId, String tag) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void CallCustomerService() {
        GameSDK.getInstance().getLayout().addWebView("customerServiceUrl", "customerServiceTopic", "");
    }

    /**
     * Asks the player; OK runs the callback, cancel does nothing.
     */
    public void promptAlert(String message, final Callback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.next();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
