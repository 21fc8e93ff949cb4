/*
 * Callbacks for an invite that ends in failure or cancellation, with no success method.
 */
package valtavia;

import com.facebook.FacebookException;

public interface FacebookInvitePlugin {
    void onError(FacebookException error);
    void onCancel();
}
