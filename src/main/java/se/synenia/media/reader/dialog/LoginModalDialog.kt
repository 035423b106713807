/*
 * createView wires the buttons. attemptLogin checks the two fields and hands them, together with
 * askPolite, to UserManager. The result is posted back to the view, and onLoginCompleted either
 * reports success and dismisses the dialog or shows an error. Every dismissal passes through
 * onDismiss, which reports CANCELED unless loggedIn was set. The binding is null once the view is
 * gone, so each helper that uses it returns early then.
 */
package se.synenia.media.reader.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.DialogLoginBinding
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.CustomContentCollectionUtil
import se.synenia.prenly.domain.model.HttpError
import unnamed.BaseModalDialog

/**
 * The login dialog of the `in-app-user-pass` authority: the user gives a user name and a password,
 * which are checked by the server (POST authentications/username). The callback hears of the login,
 * or that the dialog was left without one. When the user already has as many logged-in devices as
 * allowed, the dialog says so and the next press of the login button logs in anyway.
 */
class LoginModalDialog : BaseModalDialog() {

    /**
     * Set only by newInstance, and cleared in onDismiss, so any later code here no longer reaches
     * it.
     */
    private var callback: BaseAuthority.Callback? = null
    private var binding: DialogLoginBinding? = null
    /**
     * Set just before success is reported, so the dismissal that follows does not also report
     * CANCELED.
     */
    private var loggedIn = false
    private var passwordVisible = false

    // The first attempt asks the server politely: it refuses when the user's device limit is reached
    private var askPolite = true

    override fun getDialogTag(): String = TAG

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DialogLoginBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.titleLabel.setText(R.string.dialog_login_header)
        binding.messageLabel.setText(R.string.login_header_subtitle)
        binding.usernameInput.setHint(R.string.dialog_login_username)
        binding.passwordInput.setHint(R.string.dialog_login_password)
        binding.loginButton.setText(R.string.action_login)
        binding.loginCancelButton.setText(R.string.action_login_cancel)

        // The password starts hidden, and the toggle flips it on each press.
        showPassword(false)
        binding.showHideButton.setOnClickListener { showPassword(!passwordVisible) }

        setLink(binding.forgotCredentialsLabel, FORGOT_PASSWORD_LINK_KEY, R.string.login_forgot_password)
        setLink(binding.registerLabel, CREATE_ACCOUNT_LINK_KEY, R.string.login_create_account)

        clearErrors()
        showLoading(false)
        binding.loginButton.setOnClickListener { attemptLogin() }
        binding.loginCancelButton.setOnClickListener { dismiss() }
        binding.topBar.closeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    /**
     * Clearing the binding makes a login result that arrives after this point find null and do
     * nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The cancel button, the close button and a dismissal after success all come through here;
        // only a dismissal without a login reports CANCELED.
        if (!loggedIn) {
            callback?.failure(BaseAuthority.FailureReason.CANCELED)
        }
        callback = null
    }

    private fun showPassword(visible: Boolean) {
        val binding = binding ?: return
        passwordVisible = visible
        // Changing the input type moves the cursor, so its position is saved here and restored
        // afterwards; a value of -1, meaning no cursor, is skipped.
        val selection = binding.passwordInput.selectionEnd
        binding.passwordInput.inputType = if (visible) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        if (selection >= 0) binding.passwordInput.setSelection(selection)
        binding.showHideButton.contentDescription = getString(
            if (visible) R.string.desc_hide_password_button else R.string.desc_show_password_button,
        )
    }

    /** Shows label as a link to the custom content's url for key; hides it when the app has none. */
    private fun setLink(label: TextView, key: String, @StringRes text: Int) {
        val url = CustomContentCollectionUtil.getUrl(key)
        // Without a URL for the key, the link label is hidden rather than left dead.
        if (url == null) {
            label.visibility = View.GONE
            return
        }
        label.visibility = View.VISIBLE
        label.setText(text)
        label.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
        }
    }

    private fun attemptLogin() {
        val binding = binding ?: return
        clearErrors()
        // The username is trimmed, while the password keeps its spaces as typed.
        val username = binding.usernameInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        var valid = true
        // Both fields are checked before returning, so two empty fields show two errors at once,
        // and no request is sent.
        if (username.isEmpty()) {
            showError(binding.usernameErrorLabel, R.string.login_empty_username)
            valid = false
        }
        if (password.isEmpty()) {
            showError(binding.passwordErrorLabel, R.string.login_empty_password)
            valid = false
        }
        if (!valid) return

        // The loader disables the login button, so a second request cannot start while one runs.
        showLoading(true)
        // askPolite is true on the first attempt and becomes false after a MaxUserTokensReached
        // error, which makes the next press ask the server to log in anyway.
        UserManager.startLoginFlow(username, password, askPolite) { error ->
            // The job completes on its worker thread
            binding.root.post { onLoginCompleted(error) }
        }
    }

    private fun onLoginCompleted(error: HttpError?) {
        // A result that arrives after the view is gone is dropped here, and loggedIn stays false.
        val binding = binding ?: return
        showLoading(false)
        if (error == null) {
            loggedIn = true
            callback?.success()
            dismiss()
            return
        }
        val message = when (error) {
            is HttpError.MaxUserTokensReached -> {
                // Another press logs in even though the user's other devices are over the limit
                askPolite = false
                // The new button text tells the user that the next press overrides the device
                // limit.
                binding.loginButton.setText(R.string.action_login_max_users)
                R.string.login_failed_too_many_users
            }
            is HttpError.TooManyRequestsError -> R.string.login_failed_too_many_attempts
            is HttpError.ValidationFailedError,
            is HttpError.InvalidParameterError,
            is HttpError.AccessDeniedError,
            is HttpError.AccessDeniedForUserError -> R.string.incorrect_login_credentials
            is HttpError.ServerUnreachableError -> R.string.login_failed_unknown_error
            else -> R.string.login_failed_general
        }
        showError(binding.loginErrorLabel, message)
    }

    private fun showError(label: TextView, @StringRes message: Int) {
        label.setText(message)
        label.visibility = View.VISIBLE
    }

    private fun clearErrors() {
        val binding = binding ?: return
        binding.usernameErrorLabel.visibility = View.GONE
        binding.passwordErrorLabel.visibility = View.GONE
        binding.loginErrorLabel.visibility = View.GONE
    }

    private fun showLoading(loading: Boolean) {
        val binding = binding ?: return
        val visibility = if (loading) View.VISIBLE else View.GONE
        binding.loginLoader.visibility = visibility
        binding.loginLoaderBackground.visibility = visibility
        // The cancel and close buttons stay enabled, so the user can leave while a request runs.
        // In that case onDismiss reports CANCELED.
        binding.loginButton.isEnabled = !loading
        binding.usernameInput.isEnabled = !loading
        binding.passwordInput.isEnabled = !loading
    }

    companion object {
        val TAG = "LoginModalDialog"

        private const val FORGOT_PASSWORD_LINK_KEY = "external_link_forgot_password"
        private const val CREATE_ACCOUNT_LINK_KEY = "external_link_create_account"

        /**
         * The callback is attached here, before the dialog is shown; a dialog created without this
         * factory reports to no callback.
         */
        @JvmStatic
        fun newInstance(callback: BaseAuthority.Callback): LoginModalDialog =
            LoginModalDialog().also { it.callback = callback }
    }
}
