/*
 * Drives the settings screen: it binds the fragment layout, wires each settings row to its action
 * or screen, and keeps the rows' status texts and visibility in step with several live sources.
 * onViewCreated runs every one-time setup step against a fresh binding; onResume re-reads the
 * cache size and auto-delete setting and opens the TTS voice and consent-status subscriptions; the
 * user token and user info event handlers redraw the login and account-deletion rows. The nullable
 * binding is the shared state: it exists only between onViewCreated and onDestroyView, and every
 * asynchronous callback reaches the views through it, so late results are dropped once the view is
 * gone. Background work (cache size, cache clearing, support code request) is handed to
 * Dispatch.async.bg and its results are posted back through Dispatch.async.main.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.screens.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import autodispose2.autoDispose

import com.bumptech.glide.Glide

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.billing.BillingManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.databinding.FragmentSettingsBinding
import se.synenia.media.reader.databinding.ItemSettingsBinding
import se.synenia.media.reader.event.UserInfoUpdatedEvent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.fragment.TopBarFragment
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.pushmessages.NotificationUtils
import se.synenia.media.reader.pushmessages.PrenlyNotificationPermissionContract
import se.synenia.media.reader.screens.settings.automaticdelete.AutomaticDeleteActivity
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsActivity
import se.synenia.media.reader.screens.settings.licenses.LicensesActivity
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsActivity
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.voiceselect.VoiceSelectActivity
import se.synenia.media.reader.talkbackmanager.applyButtonRole
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.DebugUtil
import se.synenia.media.reader.utils.IssueInfoUtil
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.web.defaultConfigurator
import se.synenia.media.reader.web.plus
import se.synenia.media.reader.web.showCustomTabs
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.tts.Voice

import unnamed.AnimRes
import unnamed.AppVariantConfig
import unnamed.DebugLog
import unnamed.FontStyle
import unnamed.TypefaceLoader as FontUtils
import unnamed.TtsManager
import unnamed.ThemeColorType
import unnamed.ThemeHelper
import unnamed.ViewIds

/**
 * Passes its layout to TopBarFragment, which supplies the top bar colours and label; instances are
 * meant to come from newInstance so the top bar parameters are set before the fragment is shown.
 */
class SettingsFragment : TopBarFragment(R.layout.fragment_settings) {

    /**
     * Non-null only from onViewCreated to onDestroyView; callbacks that can arrive later go
     * through binding?. so they do nothing once the view is destroyed.
     */
    private var binding: FragmentSettingsBinding? = null

    /**
     * Set from outside; the scroll listener forwards to it only while it is non-null and the
     * fragment is resumed.
     */
    var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null

    /**
     * Holds the TTS voice subscription opened in onResume; onPause disposes and nulls it, so at
     * most one is live while the fragment is resumed.
     */
    private var ttsDisposable: Disposable? = null

    /**
     * Loaded on first access and then reused; with LazyThreadSafetyMode.NONE there is no locking,
     * and requireContext means first access must happen while the fragment is attached.
     */
    private val latoRegular by lazy(LazyThreadSafetyMode.NONE) { FontUtils.loadTypeface(requireContext()) }

    /**
     * Same lazy loading as latoRegular, with the bold style; used for section headers and dialog
     * titles.
     */
    private val latoBold by lazy(LazyThreadSafetyMode.NONE) { FontUtils.loadTypeface(requireContext(), FontStyle.BOLD) }

    /**
     * Built once from enterAnim and exitAnim and reused as the options bundle for every
     * startActivity that should slide in; first use needs an attached context.
     */
    private val baseActivityOptions by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOptionsCompat.makeCustomAnimation(requireContext(), enterAnim, exitAnim)
    }

    private val viewModel: SettingsViewModel by viewModel()

    /**
     * Runs on every scroll change in the view tree; it reports the scroll host's current scrollY
     * together with the host's view id so the receiver can tell which content scrolled.
     */
    private val onScrollListener = ViewTreeObserver.OnScrollChangedListener {
        binding?.let { binding ->
            if (onContentScrolledListener != null && isResumed) {
                // The null check and isResumed are both required: the listener can fire while the
                // fragment is paused or after the owner cleared the callback.
                onContentScrolledListener!!.onScrolled(
                    binding.settingItemsScrollHost.scrollY,
                    binding.settingItemsScrollHost.id
                )
            }
        } ?: return@OnScrollChangedListener
    }

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the fragment is created; the contract instance comes from the Koin scope and the result
     * callback does nothing.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(getKoinScope().get<PrenlyNotificationPermissionContract>()) {}

    /**
     * Resolved lazily through Koin; supplies feature switches, app identity and the privacy policy
     * address used below.
     */
    private val appVariantConfig: AppVariantConfig by inject()


    /**
     * Disposes the TTS subscription if onPause has not already done so; the isDisposed check skips
     * one that is already finished.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (ttsDisposable?.isDisposed == false) {
            ttsDisposable?.dispose()
            ttsDisposable = null
        }
    }

    /**
     * Stops TTS voice updates whenever the screen leaves the foreground; nulling the field lets
     * the next onResume store a fresh subscription.
     */
    override fun onPause() {
        super.onPause()

        if (ttsDisposable?.isDisposed == false) {
            ttsDisposable?.dispose()
            ttsDisposable = null
        }
    }

    /**
     * The scroll listener is removed before the binding is dropped, so the view tree observer
     * stops calling into this fragment for a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding?.settingItemsScrollHost?.viewTreeObserver?.removeOnScrollChangedListener(onScrollListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is stored in the field before any setup runs, because some setup helpers and
        // their async callbacks read this.binding rather than the local value.
        val binding = FragmentSettingsBinding.bind(view).also { this.binding = it }

        binding.settingItemsScrollHost.viewTreeObserver.addOnScrollChangedListener(onScrollListener)
        binding.settingsTopBar.setBackgroundColor(
            getTopBarBackgroundColor().resolveColor(requireContext())
        )
        binding.settingsTopBar.setTextColor(
            getTopBarTextColor().resolveColor(requireContext())
        )
        // getFragmentLabel receives the settings tab title resource.
        binding.settingsTopBar.text = getFragmentLabel(BaseR.string.tab_title_settings)

        setupLoginButton(binding)
        setupLoginState(binding)

        setupHeaderTexts(binding)
        setupManageSubscriptions(binding)
        setupAccountDeletion(binding)

        setupNotificationSettings(binding.notificationSettings)

        setupTts(binding)

        setupAutoDownloadButton(binding.automaticDownloadButton)
        setupAutoDeleteButton(binding)
        setupClearCacheButton(binding)
        // Starts the background size lookup once here; onResume repeats it, so the size is also
        // refreshed after returning from other screens.
        setupDownloadState()

        setupInstructionsButton(binding)

        setupRateAppButton(binding)

        setupPolicyButton(binding)

        setupCmpButton(binding)

        setupLicensesButton(binding)

        setupErrorCodeButton(binding)

        setupVersionLabel(binding)
    }

    /**
     * A token change can switch isLoggedIn, which affects both the login row and whether account
     * deletion is offered, so both are redrawn; the event object itself is not read.
     */
    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        Dispatch.async.main {
            refreshLoginAndDeletion()
        }
    }

    /**
     * User info changes only affect the displayed name and login label, so only the login row is
     * redrawn.
     */
    fun onEventMainThread(event: UserInfoUpdatedEvent?) {
        Dispatch.async.main {
            refreshLoginState()
        }
    }

    /**
     * Shared setup for rows that are plain links: label text, regular typeface, and the status
     * text hidden since these rows have no on/off value.
     */
    private fun setupSimpleSettingsButton(
        buttonBinding: ItemSettingsBinding,
        @StringRes buttonLabelResourceId: Int,
    ) {
        buttonBinding.text.text = getString(buttonLabelResourceId)
        buttonBinding.text.typeface = latoRegular
        buttonBinding.status.visibility = View.GONE
    }

    /**
     * Rows for authorities without login are hidden entirely and get no click handler; otherwise a
     * click toggles between login and logout.
     */
    private fun setupLoginButton(binding: FragmentSettingsBinding) {
        if (AuthorityFactory.getAuthority().hasLogin()) {
            binding.loginText.typeface = latoRegular
            binding.userNameText.typeface = latoRegular
            binding.loginButton.applyButtonRole()
            binding.loginButton.setOnClickListener {
                loginClicked()
            }
        } else {
            binding.loginButton.visibility = View.GONE
        }
    }

    /**
     * Logged in shows the logout label, the stored first name and the delete_red colour; logged
     * out shows the login label with an empty name.
     */
    private fun setupLoginState(binding: FragmentSettingsBinding) {
        val context = binding.loginText.context

        if (UserManager.isLoggedIn) {
            binding.loginText.text = getString(BaseR.string.action_logout)
            binding.userNameText.text = Preferences.getUser().firstname
            binding.loginText.setTextColor(ContextCompat.getColor(context, R.color.delete_red))
        } else {
            binding.loginText.text = getString(BaseR.string.action_login)
            binding.userNameText.text = ""
            // Clear the custom color held by the view's theme helper and reapply its theme
            val themeHelper = binding.loginText.getTag(ViewIds.prenly_theme_helper) as? ThemeHelper
            if (themeHelper != null) {
                themeHelper.colorOverrides[ThemeColorType.CUSTOM] = null
                themeHelper.applyTheme(themeHelper.view)
            }
        }
    }

    /**
     * The row always gets its label and click handler; its visibility is decided later, when
     * BillingManager reports whether the app sells subscriptions.
     */
    private fun setupManageSubscriptions(binding: FragmentSettingsBinding) {
        setupSimpleSettingsButton(
            binding.manageSubscriptions,
            BaseR.string.settings_manage_subscriptions
        )

        binding.manageSubscriptions.root.applyButtonRole()
        binding.manageSubscriptions.root.setOnClickListener {
            manageSubscriptionsClicked()
        }

        val shouldDisplay = BillingManager.getInstance()
            .appHasSubscriptions()

        // autoDispose ties the subscription to lifecycleScopeProvider, and observeOn moves the
        // visibility change to the main thread.
        shouldDisplay.observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycleScopeProvider)
            .subscribe(
                { hasSubscriptions ->
                    binding.manageSubscriptions.root.isVisible = hasSubscriptions
                },
                {

                }
            )
    }

    /**
     * Opens the Google Play subscriptions page with ACTION_VIEW; does nothing when the fragment
     * has no activity.
     */
    private fun manageSubscriptionsClicked() {
        activity?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
        )
    }

    /**
     * Label is set immediately; visibility and click handling wait for the app configuration to
     * emit.
     */
    private fun setupAccountDeletion(binding: FragmentSettingsBinding) {
        setupSimpleSettingsButton(
            binding.deleteAccount,
            BaseR.string.settings_delete_account
        )

        ConfigurationRepositoryFactory
            .repo
            .configuration
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycleScopeProvider)
            .subscribe(
                { appConfiguration ->
                    val deleteAccountUrl = appConfiguration.settings.accountDeleteUrl
                    // Shown only when the user is logged in and the configuration has a non-empty
                    // delete URL, e.g. logged in with a null or empty URL gives a hidden row.
                    binding.deleteAccount.root.isVisible =
                        UserManager.isLoggedIn && !deleteAccountUrl.isNullOrEmpty()
                    // The listener is replaced on each configuration emission, so a click always
                    // uses the latest URL.
                    binding.deleteAccount.root.setOnClickListener {
                        deleteAccountClicked(deleteAccountUrl.orEmpty())
                    }
                },
                {

                }
            )
    }

    /**
     * Called after a token change; both rows depend on isLoggedIn. Skipped when the view no longer
     * exists.
     */
    private fun refreshLoginAndDeletion() {
        binding?.let {
            setupLoginState(it)
            setupAccountDeletion(it)
        }
    }

    /**
     * Redraws only the login row, and only while the view exists.
     */
    private fun refreshLoginState() {
        binding?.let {
            setupLoginState(it)
        }
    }

    /**
     * A logged-in user must confirm logout in a dialog first; a logged-out user goes straight to
     * the authority's login flow.
     */
    private fun loginClicked() {
        if (UserManager.isLoggedIn) {
            showLogoutAlert()
        } else {
            AuthorityFactory.getAuthority().login()
        }
    }

    /**
     * Uses the dialog_error layout with yes/no buttons; returns without showing anything if the
     * fragment is detached.
     */
    private fun showLogoutAlert() {
        val context = getContext() ?: return

        val dialogView = layoutInflater.inflate(R.layout.dialog_error, null)
        setAlertText(dialogView, BaseR.string.action_logout, BaseR.string.dialog_logout)

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.show()

        val cancelButton = dialogView.findViewById<View>(R.id.cancel_button) as Button
        cancelButton.text = getText(BaseR.string.button_no)
        cancelButton.setOnClickListener {
            alertDialog.dismiss()
        }

        val okButton = dialogView.findViewById<View>(R.id.ok_button) as Button
        okButton.text = getText(BaseR.string.button_yes)
        // Logout happens before the dismiss; login row changes are left to the event handlers
        // above.
        okButton.setOnClickListener {
            AuthorityFactory.getAuthority().logout()
            alertDialog.dismiss()
        }
    }

    private fun setupHeaderTexts(binding: FragmentSettingsBinding) {
        binding.downloadsText.typeface = latoBold
        binding.supportText.typeface = latoBold
    }

    /**
     * Variants that clear issues hide this row and give it no click handler, but the status flow
     * below is still collected.
     */
    private fun setupAutoDownloadButton(binding: ItemSettingsBinding) {
        binding.text.setText(BaseR.string.settings_automatic_downloads)

        if (appVariantConfig.shouldClearIssues) {
            binding.root.visibility = View.GONE
        } else {
            binding.status.typeface = latoRegular
            binding.text.typeface = latoRegular
            binding.root.applyButtonRole()
            binding.root.setOnClickListener {
                startActivity(
                    AutomaticDownloadsActivity.buildIntent(requireContext()),
                    baseActivityOptions.toBundle()
                )
            }
        }

        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and the
        // coroutine ends with the view lifecycle, so status updates never touch a destroyed
        // binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.automaticDownloadsEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { isAutomaticDownloadsEnabled ->
                    binding.status.text = if (isAutomaticDownloadsEnabled) {
                        getString(BaseR.string.status_on)
                    } else {
                        getString(BaseR.string.status_off)
                    }
                }
        }
    }

    /**
     * The status text is not set here; toggleAutomaticDeleteStatus fills it in onResume so it
     * reflects changes made on the auto-delete screen after returning.
     */
    private fun setupAutoDeleteButton(binding: FragmentSettingsBinding) {
        binding.automaticDeleteButton.text.setText(BaseR.string.settings_automatic_delete)

        if (appVariantConfig.shouldClearIssues) {
            binding.automaticDeleteButton.root.visibility = View.GONE
        } else {
            binding.automaticDeleteButton.status.typeface = latoRegular
            binding.automaticDeleteButton.text.typeface = latoRegular
            binding.automaticDeleteButton.root.applyButtonRole()
            binding.automaticDeleteButton.root.setOnClickListener {
                val intent = Intent(requireContext(), AutomaticDeleteActivity::class.java)
                startActivity(intent, baseActivityOptions.toBundle())
            }
        }
    }

    /**
     * Leaves the status untouched in variants that clear issues, since the row is hidden there.
     */
    private fun toggleAutomaticDeleteStatus() {
        val binding = binding ?: return

        if (!appVariantConfig.shouldClearIssues) {
            // A stored value of -1 means auto delete is off; any other value, e.g. 30, shows on.
            if (Preferences.getAutoDeleteDays() == -1) {
                binding.automaticDeleteButton.status.text = getString(BaseR.string.status_off)
            } else {
                binding.automaticDeleteButton.status.text = getString(BaseR.string.status_on)
            }
        }
    }

    private fun setupClearCacheButton(binding: FragmentSettingsBinding) {
        binding.deleteDownloadsText.typeface = latoRegular
        binding.cacheSizeText.typeface = latoRegular
        binding.deleteDownloadsButton.applyButtonRole()
        // The lambda parameter is the clicked View despite its name; its context is used to build
        // the dialog.
        binding.deleteDownloadsButton.setOnClickListener { context ->
            showClearCacheAlert(context.context)
        }
    }

    /**
     * Confirming clears the cache and then closes the dialog; cancelling only closes it.
     */
    private fun showClearCacheAlert(context: Context) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_error, null)
        setAlertText(
            dialogView,
            BaseR.string.settings_delete_downloads,
            BaseR.string.delete_cache_instructions
        )

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.show()

        dialogView.findViewById<View>(R.id.cancel_button)!!.setOnClickListener {
            alertDialog.dismiss()
        }

        dialogView.findViewById<View>(R.id.ok_button)!!.apply {
            setOnClickListener {
                clearCache()
                alertDialog.dismiss()
            }
            // Gives the confirm button a more specific spoken label than its visible text for
            // accessibility services.
            contentDescription = getString(BaseR.string.ok_delete_downloads)
        }
    }

    /**
     * The storage size is measured on the background dispatch and the formatted text is posted
     * back to the main dispatch for display.
     */
    private fun setupDownloadState() {
        Dispatch.async.bg {
            val sizeString = StorageUtils.getIssuesStorageSizeInFormat()
            Dispatch.async.main {
                updateCacheSizeText(sizeString)
            }
        }
    }

    /**
     * Dropped silently if the view was destroyed while the size was being computed.
     */
    private fun updateCacheSizeText(sizeString: String) {
        binding?.cacheSizeText?.text = sizeString
    }

    /**
     * Shown only in variants with instructions; status and arrow are hidden since the row opens an
     * in-app overlay rather than another screen.
     */
    private fun setupInstructionsButton(binding: FragmentSettingsBinding) {
        if (appVariantConfig.showInstructions) {
            binding.showInstructionsButton.root.visibility = View.VISIBLE
            binding.showInstructionsButton.text.typeface = latoRegular
            binding.showInstructionsButton.text.setText(BaseR.string.settings_show_instructions)
            binding.showInstructionsButton.status.visibility = View.GONE
            binding.showInstructionsButton.arrow.visibility = View.GONE
            binding.showInstructionsButton.root.applyButtonRole()
            binding.showInstructionsButton.root.setOnClickListener {
                // Only StartPageActivity can show the instructions; under any other activity the
                // click does nothing.
                val activity = activity ?: return@setOnClickListener
                if (activity is StartPageActivity) {
                    activity.showInstructionsFragment()
                }
            }
        } else {
            binding.showInstructionsButton.root.visibility = View.GONE
        }
    }

    /**
     * Plain link row that opens LicensesActivity with the shared slide animation.
     */
    private fun setupLicensesButton(binding: FragmentSettingsBinding) {
        binding.licencesButton.text.setText(BaseR.string.settings_licences)
        binding.licencesButton.text.typeface = latoRegular
        binding.licencesButton.status.visibility = View.GONE
        binding.licencesButton.root.applyButtonRole()
        binding.licencesButton.root.setOnClickListener {
            val intent = Intent(requireContext(), LicensesActivity::class.java)
            startActivity(
                intent,
                baseActivityOptions.toBundle()
            )
        }
    }

    /**
     * Starts the support code flow: confirm dialog, background request, then a dialog showing the
     * code.
     */
    private fun setupErrorCodeButton(binding: FragmentSettingsBinding) {
        binding.copyErrorButton.typeface = latoRegular
        binding.copyErrorButton.applyButtonRole()
        binding.copyErrorButton.setOnClickListener {
            showSendDeviceInfoAlert()
        }
    }

    /**
     * Confirming does not close the dialog here; sendDeviceInfo dismisses it at the start of its
     * background run.
     */
    private fun showSendDeviceInfoAlert() {
        val context = getContext() ?: return

        val dialogView = layoutInflater.inflate(R.layout.dialog_error, null)
        setAlertText(
            dialogView,
            BaseR.string.settings_copy_error,
            BaseR.string.error_code_instructions
        )

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.show()

        val cancelButton = dialogView.findViewById<View>(R.id.cancel_button)!!
        cancelButton.setOnClickListener {
            alertDialog.dismiss()
        }

        val okButton = dialogView.findViewById<View>(R.id.ok_button)!!
        okButton.setOnClickListener {
            Dispatch.async.bg {
                sendDeviceInfo(alertDialog, this)
            }
        }
    }

    /**
     * A successful response without data yields an empty code, which is still shown in the code
     * dialog.
     */
    private fun showSendDeviceInfoAlertResult(response: DataResult<SupportCodeResponse>) {
        val code = response.data?.code ?: ""
        showErrorCodeAlert(code)
    }

    /**
     * Runs on the background dispatch and waits for requestSupportCode to return its result;
     * success shows the code on the main dispatch, while a failed result or any exception is
     * logged and reported with a generic snackbar.
     */
    private fun sendDeviceInfo(alertDialog: Dialog, settingsFragment: SettingsFragment) {
        try {
            alertDialog.dismiss()
            // The map carries device and app identity; user_id is the device UUID from
            // SyneniaReaderApplication.
            val parameters: HashMap<String, Any> = hashMapOf()
            parameters["device_os"] = "Android"
            parameters["device_model"] = Build.MODEL
            parameters["device_manufacturer"] = Build.MANUFACTURER
            parameters["app_name"] = appVariantConfig.appName
            parameters["app_variant"] = appVariantConfig.appVariant
            parameters["system_version"] = Build.VERSION.RELEASE
            parameters["app_version"] = appVariantConfig.versionName
            parameters["version_code"] = appVariantConfig.versionCode
            parameters["user_id"] = SyneniaReaderApplication.deviceUuidString
            val result = RepositoryFactory.obtainRepo().requestSupportCode(parameters)
            if (result.indicatesSuccess()) {
                Dispatch.async.main {
                    showSendDeviceInfoAlertResult(result)
                }
            } else {
                DebugLog.logError()
                Dispatch.async.main {
                    // The context is read through the passed fragment and may be null by now, in
                    // which case no snackbar is shown.
                    val errorMessage = settingsFragment.context?.getString(BaseR.string.an_error_occurred)
                    errorMessage?.let { SnackBarHelper.showSnackBar(it) }
                }
            }
        } catch (ex: Exception) {
            DebugLog.logError()
            Dispatch.async.main {
                val errorMessage = settingsFragment.context?.getString(BaseR.string.an_error_occurred)
                errorMessage?.let { SnackBarHelper.showSnackBar(it) }
            }
        }
    }

    /**
     * The code is put in the title of the dialog_alert layout with an empty message, and the title
     * is shrunk because the title style is sized for short headings.
     */
    private fun showErrorCodeAlert(code: String) {
        val context = getContext() ?: return

        val dialogView = layoutInflater.inflate(R.layout.dialog_alert, null)
        setAlertText(dialogView, code, "")
        val textView = dialogView.findViewById<View>(R.id.title_label) as TextView
        textView.textSize = ViewUtils.spToPx(10.0).toFloat()
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
        val alertDialog = builder.show()
        // The code is copied as soon as the dialog appears; the confirming snackbar shows only
        // after OK and only if the copy succeeded.
        val didCopyToClipboard = saveStringToClipboard(code)
        val okButton = dialogView.findViewById<View>(R.id.ok_button)!!
        okButton.setOnClickListener {
            alertDialog.dismiss()
            if (didCopyToClipboard) {
                val snackBarMessage = getString(BaseR.string.error_code_saved)
                SnackBarHelper.showSnackBar(snackBarMessage)
            }
        }
    }

    /**
     * Returns false when the fragment is detached or the clipboard service is unavailable;
     * otherwise stores the text with the error_code string as the clip label and returns true.
     */
    private fun saveStringToClipboard(clipboardString: String): Boolean {
        val context = getContext() ?: return false
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return false
        val clip =
            ClipData.newPlainText(getString(BaseR.string.error_code), clipboardString)
        clipboard.setPrimaryClip(clip)
        return true
    }

    /**
     * Fills the shared dialog layouts: bold title, regular message. Both layouts used here must
     * contain title_label and message_label.
     */
    private fun setAlertText(alertView: View, title: String, message: String) {
        val titleLabel = alertView.findViewById<View>(R.id.title_label) as TextView
        val messageLabel = alertView.findViewById<View>(R.id.message_label) as TextView

        titleLabel.typeface = latoBold
        titleLabel.text = title
        messageLabel.typeface = latoRegular
        messageLabel.text = message
    }

    /**
     * Resource overload that resolves both strings and delegates to the text version.
     */
    private fun setAlertText(alertView: View, titleId: Int, messageId: Int) {
        val title = getString(titleId)
        val message = getString(messageId)
        setAlertText(alertView, title, message)
    }

    /**
     * Plain link row; the privacy policy opens in custom tabs.
     */
    private fun setupPolicyButton(binding: FragmentSettingsBinding) {
        binding.policyButton.text.setText(BaseR.string.settings_policy)
        binding.policyButton.text.typeface = latoRegular
        binding.policyButton.status.visibility = View.GONE
        binding.policyButton.root.applyButtonRole()
        binding.policyButton.root.setOnClickListener {
            showPrivacyPolicy()
        }
    }

    /**
     * The voice name shown in the status is filled later by the onResume subscription through
     * updateTtsVoice; the whole TTS block is hidden unless the variant shows the voice select
     * page.
     */
    private fun setupTts(binding: FragmentSettingsBinding) {
        binding.voiceButton.text.setText(BaseR.string.tts_voice)
        binding.voiceButton.root.applyButtonRole()
        binding.voiceButton.root.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    VoiceSelectActivity::class.java
                )
            )
        }
        binding.holderTts.isVisible = appVariantConfig.showVoiceSelectPage
    }

    /**
     * Tries the store app's market scheme first; if no app handles it, ActivityNotFoundException
     * triggers the web fallback. The package name is empty when there is no activity.
     */
    private fun setupRateAppButton(binding: FragmentSettingsBinding) {
        binding.rateAppButton.text.typeface = latoRegular
        binding.rateAppButton.text.setText(BaseR.string.settings_rate_app)
        binding.rateAppButton.status.visibility = View.GONE
        binding.rateAppButton.root.applyButtonRole()
        binding.rateAppButton.root.setOnClickListener {
            val packageName = activity?.packageName ?: ""
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    /**
     * Initial visibility comes from isCmpEnabled; subscribeForCmpStatusChanges keeps it current
     * afterwards.
     */
    private fun setupCmpButton(binding: FragmentSettingsBinding) {
        binding.cmpSettingsButton.text.setText(BaseR.string.settings_cmp)
        binding.cmpSettingsButton.text.typeface = latoRegular
        binding.cmpSettingsButton.status.visibility = View.GONE
        binding.cmpSettingsButton.root.applyButtonRole()
        binding.cmpSettingsButton.root.setOnClickListener {
            showCmpSettings()
        }
        binding.cmpSettingsButton.root.visibility =
            if (ConsentManagementModuleHolder.isCmpEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Fills the version string resource with versionName and versionCode; tapping the label opens
     * the debug settings.
     */
    private fun setupVersionLabel(binding: FragmentSettingsBinding) {
        binding.versionText.typeface = latoRegular
        binding.versionText.text = String.format(
            getString(BaseR.string.version),
            appVariantConfig.versionName,
            appVariantConfig.versionCode
        )
        binding.versionText.applyButtonRole()
        binding.versionText.setOnClickListener {
            context?.let { DebugUtil().openDebugSettings(it) }
        }
    }

    /**
     * A null voice shows the generic tts_voice_button label instead of a voice name.
     */
    private fun updateTtsVoice(binding: FragmentSettingsBinding, voice: Voice?) {
        voice?.let {
            binding.voiceButton.status.text = it.name
        } ?: binding.voiceButton.status.setText(BaseR.string.tts_voice_button)
    }

    /**
     * The lint check is suppressed because this subscription is disposed by hand through
     * ttsDisposable in onPause rather than through autoDispose.
     */
    @SuppressLint("AutoDispose")
    override fun onResume() {
        super.onResume()

        // Refreshed on every resume so changes made in other screens (downloads, deletion
        // settings) are visible on return.
        setupDownloadState()
        toggleAutomaticDeleteStatus()
        // Each emission updates the voice name only while the view exists.
        ttsDisposable = TtsManager.getInstance().currentVoiceStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { voiceEvent ->
                binding?.let { updateTtsVoice(it, voiceEvent.voice) }
            }
        subscribeForCmpStatusChanges()
    }

    /**
     * Opens the variant's privacy policy address in custom tabs; the exit animation reverses the
     * enter pair, and any failure is only logged.
     */
    private fun showPrivacyPolicy() {
        try {
            val context = getContext() ?: return
            context.showCustomTabs(
                Uri.parse(appVariantConfig.privacyPolicyUrl),
                defaultConfigurator(context).plus {
                    it.setStartAnimations(context, enterAnim, exitAnim)
                    it.setExitAnimations(context, exitAnim, enterAnim)
                }
            )
        } catch (e: Exception) {
            DebugLog.logError()
        }
    }

    /**
     * Glide's memory cache is cleared on the calling (main) thread, while its disk cache is
     * cleared later on the background dispatch, matching Glide's thread rules for the two calls.
     */
    private fun clearCache() {
        val context = getContext()
        context?.let {
            Glide.get(it).clearMemory()
        }
        Dispatch.async.bg {
            clearCacheInBackground(context)
        }
    }

    /**
     * Opens the configured deletion address in custom tabs; nothing happens without an activity.
     */
    fun deleteAccountClicked(deleteAccountUrl: String) {
        activity?.showCustomTabs(deleteAccountUrl.toUri())
    }

    /**
     * Resets issue download metadata, deletes the stored title files, clears Glide's disk cache,
     * then posts a size refresh so the row shows the new cache size.
     */
    private fun clearCacheInBackground(context: Context?) {
        updateIssueInfosDeleted()
        StorageUtils.deleteAllTitlesOnDisk()
        context?.let {
            Glide.get(it).clearDiskCache()
        }

        Dispatch.async.main {
            setupDownloadState()
        }
    }

    /**
     * For every cached title, each issue marked available offline is rewritten as not offline with
     * media and text not downloaded and no download date; issues not offline are left alone, and
     * the issue manager syncs its downloaded list afterwards.
     */
    private fun updateIssueInfosDeleted() {
        Dispatch.async.bg {
            val titles = TitleCache.getTitles()
            for (titleId in titles.keys) {
                for (info in IssueInfoCache.getIssueListCopy(titleId)) {
                    if (info.isAvailableOffline) {
                        with(IssueInfoUtil) { info.getWriter() }
                            .setAvailableOffline(false)
                            .setMediaDownloaded(false)
                            .setTextDownloaded(false)
                            .setDownloadedDate(null)
                            .commit()
                    }
                }
            }
            PrenlyIssueManager.getInstance().syncDownloadedIssues()
        }
    }

    /**
     * Shows the consent settings dialog over the current activity; failures are logged and
     * swallowed.
     */
    private fun showCmpSettings() {
        try {
            activity?.let {
                ConsentManagementModuleHolder
                    .displayCmpSettingsDialog(it)
            }
        } catch (e: Exception) {
            DebugLog.logFailure()
        }
    }

    /**
     * Subscribed on each resume with autoDispose; on every status emission the button's visibility
     * is recomputed from isCmpEnabled.
     */
    private fun subscribeForCmpStatusChanges() {
        ConsentManagementModuleHolder
            .subscribeForConsentModuleStatusChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycleScopeProvider)
            .subscribe {
                binding?.let { binding ->
                    val cmpButtonVisibility = if (ConsentManagementModuleHolder.isCmpEnabled()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Visibility is written only when it actually changes.
                    if (binding.cmpSettingsButton.root.visibility != cmpButtonVisibility) {
                        binding.cmpSettingsButton.root.visibility = cmpButtonVisibility
                    }
                }
            }
    }

    /**
     * A click opens the in-app notification screen when the view model enables it; otherwise, if
     * push is already allowed, the system notification settings; otherwise it asks for permission.
     */
    private fun setupNotificationSettings(binding: ItemSettingsBinding) {
        binding.text.setText(BaseR.string.notifications)
        binding.root.applyButtonRole()
        binding.root.setOnClickListener {
            when {
                viewModel.notificationSettingsEnabled -> {
                    val intent =
                        NotificationSettingsActivity.buildIntent(requireContext())
                    startActivity(intent, baseActivityOptions.toBundle())
                }

                viewModel.pushNotificationsEnabled.value == true -> {
                    NotificationUtils.openNotificationsSystemSettings(requireContext())
                }

                else -> {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after a permanent denial, so those cases, and every Android version
                    // below 13, get the explanation dialog instead of the system prompt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        notificationPermissionLauncher.launch(Unit)
                    } else {
                        displayNotificationPermissionExplanationDialog()
                    }
                }
            }
        }

        // The status text follows pushNotificationsEnabled only while the view is at least
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pushNotificationsEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { isNotificationsEnabled ->
                    binding.status.setText(
                        if (isNotificationsEnabled) BaseR.string.status_on else BaseR.string.status_off
                    )
                }
        }
    }

    /**
     * The positive button opens system notification settings; the negative button, labelled with
     * the login cancel string, just closes the dialog.
     */
    private fun displayNotificationPermissionExplanationDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(BaseR.string.notifications_permission_settings_dialog_message))
            .setPositiveButton(getString(BaseR.string.notifications_permission_settings_dialog_go_to_setting_button_label)) { _, _ ->
                NotificationUtils.openNotificationsSystemSettings(requireContext())
            }
            .setNegativeButton(BaseR.string.action_login_cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }
    companion object {

        /**
         * Applies the top bar parameters before the fragment is returned, so onViewCreated can
         * read the top bar colours and label.
         */
        fun newInstance(topBarParams: TopBarFragment.TopBarParameters): SettingsFragment {
            return SettingsFragment().apply {
                setTopBarParams(topBarParams)
            }
        }

        @ColorInt
        private fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
            val alpha = (Color.alpha(color) * factor).roundToInt()
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            return Color.argb(alpha, red, green, blue)
        }
    }

    /**
     * Slide animation resources used for activity transitions and custom tabs; exitAnim is paired
     * with it for the reverse direction.
     */
    private val enterAnim: Int
        get() = AnimRes.slide_in_right

    private val exitAnim: Int
        get() = AnimRes.slide_out_left
}
