/*
 * Groups the callback interfaces that callers implement to receive outcomes of Graph API requests,
 * share dialogs, game request dialogs and invites. Each interface declares only outcome methods
 * (success, friend list, cancel or error), and none holds state.
 */
package valtavia;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONArray;

public class FacebookPlugin {
    public interface api{
        void onSuccess(GraphResponse response);
        void onFriendListSuccess(String graphPath,String error,JSONArray id_list);
        void onError(String error,String message);

    }
    public interface share{
        void onSuccess(Sharer.Result result);
        void onCancel();
        void onError(FacebookException error);
        /**
         * Overload for errors reported as text rather than as a FacebookException.
         */
        void onError(String error);
    }

    public interface GameRequest{
        void onSuccess(GameRequestDialog.Result result);
        void onCancel();
        void onError(FacebookException error);

    }

    public interface invite {
        void onError(FacebookException error);
        void onCancel();
    }
}
