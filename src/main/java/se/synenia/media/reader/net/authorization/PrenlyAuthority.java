package se.synenia.media.reader.net.authorization;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.dialog.LoginModalDialog;
import se.synenia.prenly.domain.model.UserPass;

/**
 * Will login through a single instance of LoginModalDialog.
 */
class PrenlyAuthority extends BaseAuthority {
    public PrenlyAuthority(UserPass userPass) {
        super(userPass);
    }

    /**
     * Throws if the current activity is not a FragmentActivity.
     */
    @Override
    public void loginInternal() {
        String dialogTag = LoginModalDialog.Companion.getTAG();
        FragmentActivity activity = (FragmentActivity) SyneniaReaderApplication.getCurrentActivity();
        // We should only have one dialog at a time
        Fragment modalDialogFragment = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        // If a dialog with this tag is already showing, no new one opens and no callback is
        // registered for this call. The outcome then comes only through the existing dialog's
        // callback.
        if (modalDialogFragment == null) {
            LoginModalDialog.newInstance(new Callback() {
                @Override
                public void success() {
                    loginSuccess();
                }

                @Override
                public void failure(FailureReason failureReason) {
                    loginFailure(failureReason);
                }
            }).show(activity);
        }
    }

    /**
     * No remote session is held here, so logout reports success at once.
     */
    @Override
    public void logoutInternal() {
        // There is nothing to be done, logout.
        logoutSuccess();
    }

    @Override
    public void handleLoginCodeFromRedirect(String code, String state) {
        // This method is not used for the PrenlyAuthority
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // No result to be handled here
    }
}
