/*
 * Callback contract for a share outcome: success with its result, cancellation, or an SDK error.
 */
package Facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface OnShareListener {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException exception);
}
