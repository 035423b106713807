/*
 * Logs a user in through the repository and reports the result to the completion callback: null on
 * success, an HttpError on failure. After any response from the server, onRun clears the
 * repository's context token data and tells the user manager that the token changed. Exceptions
 * thrown while running go to the same callback, and the job is not retried.
 */
package se.synenia.media.reader.job;

import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.utils.OneArgFunction;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.Repository;
import se.synenia.prenly.domain.model.net.ApiEmptyResponse;

import unnamed.DebugLog;
import unnamed.LogHolder;

public class AuthenticateUserJob extends Job {

	public static final int UNKNOWN_ERROR = 1;
	public static final int NO_INTERNET_ERROR = 2;
	private final UserManager userManager = UserManager.INSTANCE;
    private String username;
    private String password;
    private boolean askPolite;
    private OneArgFunction<HttpError> completion;
    private static final String TAG = "AuthenticateUserJob";

    public AuthenticateUserJob(String username,
                               String password,
                               boolean askPolite,
                               OneArgFunction<HttpError> loginStartJobWithLLogin) {
        this.username = username;
        this.password = password;
        this.askPolite = askPolite;
        this.completion = loginStartJobWithLLogin;
    }

    /**
     * The callback is optional; without one, the result is dropped.
     */
    private void complete(HttpError error) {
	    if (completion != null) {
		    completion.apply(error);
	    }
    }

	private void handleErrorWhileAuthenticating(Throwable throwable) {
		if (throwable instanceof HttpError) {
			handleHttpError((HttpError) throwable);
		} else {
			// Any throwable that is not an HttpError is wrapped as HttpError.Unknown, so the
			// callback always receives the same type.
			complete(new HttpError.Unknown(throwable));
			LogHolder.reportFailure();
		}
	}

    private void handleHttpError(HttpError error) {
    	complete(error);
    	DebugLog.logError(new Object[0]);
    }

    @Override
    public boolean onRun() throws Throwable {
	    Preferences.setPrenlyToken("");
        Repository repo = RepositoryFactory.INSTANCE.obtainRepo();

        ApiEmptyResponse response = repo.authenticate(username, password, askPolite);
        if (response.indicatesSuccess()) {
            complete(null);
        } else {
	        handleError(response.getError());
        }

        // Runs after success and failure responses alike, but not if authenticate throws.
        repo.clearContextTokenData();
        userManager.handleUserTokenChanged();

        return true;
    }

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		// Returning false means a thrown failure is reported once and the job is not run again.
		handleErrorWhileAuthenticating(throwable);
		return false;
	}

    @Override
    public String toString() {
        return "AuthenticateUserJob";
    }
}
