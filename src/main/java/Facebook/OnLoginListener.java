/*
 * Receives the three login outcomes that FaceBookLoginManager.init relays: success, cancel or
 * error.
 */
package Facebook;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public interface OnLoginListener {
    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onError(FacebookException exception);
}
