package se.synenia.media.reader.job;

import se.synenia.media.reader.event.ApiTokenNotValidEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.net.ApiEmptyResponse;

/**
 * Asks the server whether the logged-in user's token is still valid; a rejected token posts an
 * {@link ApiTokenNotValidEvent}, on which the user is logged out.
 */
public class UserTokenValidJob extends Job {

    private static final String TAG = "UserTokenValidJob";

    @Override
    public boolean onRun() throws Throwable {
        if (!UserManager.INSTANCE.isLoggedIn()) {
            return true;
        }
        ApiEmptyResponse response = RepositoryFactory.INSTANCE.obtainRepo().userTokenValid();
        if (response.getError() instanceof HttpError.InvalidAuthTokenError) {
            EventBus.getDefault().post(new ApiTokenNotValidEvent());
        }
        return response.indicatesSuccess();
    }

    @Override
    public String toString() {
        return TAG;
    }
}
