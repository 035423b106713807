/*
 * Shows a non-cancelable intro dialog for Prenly consent with approve-all, approve-required and
 * settings actions, taking its texts from the PrenlyCmp that newInstance stores in the fragment
 * arguments. Either approve button saves consents through PrenlyConsentStorage, and the dialog
 * dismisses once the save completes. While started, it also listens for storage changes and closes
 * on any ConsentsModified event, so consents saved by other code close it too. The view binding is
 * held only between createView and onDestroyView.
 */
package se.synenia.media.reader.consentmanagement.ui.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.base.generic.extension.setHtmlAsTextOrGone
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.consentmanagement.PrenlyConsentStorage
import se.synenia.media.reader.consentmanagement.R
import se.synenia.media.reader.consentmanagement.databinding.DialogCmpPrenlyIntroBinding
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import timber.log.Timber
import unnamed.BaseDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

class PrenlyCmpIntroDialog : BaseDialogFragment() {

    private var binding: DialogCmpPrenlyIntroBinding? = null

    init {
        // Back presses and outside touches don't close the dialog, so it waits for one of its own
        // actions or a storage change.
        isCancelable = false
    }

    private fun handleApproveAll() {
        val prenlyCmp = getPrenlyCmpArgument() ?: return
        saveUserConsents { storage -> storage.saveAllAccepted(prenlyCmp) }
    }

    private fun handleApproveRequired() {
        val prenlyCmp = getPrenlyCmpArgument() ?: return
        // Approving only the required purposes is stored through saveAllRejected.
        saveUserConsents { storage -> storage.saveAllRejected(prenlyCmp) }
    }

    private fun openSettings() {
        activity?.let { activity ->
            ConsentManagementModuleHolder.displayCmpSettingsDialog(activity)
        }
    }

    private fun saveUserConsents(
        savingOperation: (PrenlyConsentStorage) -> Completable,
    ) {
        // Without an attached activity there is no storage instance, so nothing is saved and the
        // dialog stays open.
        val activity: FragmentActivity = activity ?: return
        // Results are observed on the main thread, so dismiss runs there. A failed save is only
        // logged and leaves the dialog open.
        savingOperation(PrenlyConsentStorage.instance(activity))
            .observeOn(AndroidSchedulers.mainThread())
            .bindTo(scope)
            .subscribe(
                { dismiss() },
                {
                    Timber.w(it, "Unable to save user consent preferences, unknown error")
                },
            )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        DialogCmpPrenlyIntroBinding
            .inflate(inflater, container, false)
            .also { binding -> this.binding = binding }
            .let { binding -> return binding.root }
    }

    override fun getDialogTag(): String? {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.Theme_App_Dialog_Modal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view isn't held. Any code that uses binding must handle null.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        activity?.let { activity ->
            PrenlyConsentStorage.instance(activity)
                .subscribeForPrenlyCmpStorageUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .bindTo(scope)
                .subscribe(
                    { storageEvent ->
                        when (storageEvent) {
                            is PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsModified -> {
                                // Any consent change closes the dialog, including changes not made
                                // through its own buttons.
                                dismiss()
                            }
                            else                                                                -> Unit
                        }
                    },
                    {
                        Timber.e(it, "Unknown Prenly CMP Storage error")
                    },
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no config in the arguments, the buttons get no listeners and the texts stay as
        // inflated.
        val config = getPrenlyCmpConfigArgument() ?: return
        binding?.apply {
            // The settings button text is wrapped in an UnderlineSpan that runs from index 0 to
            // the text's length, so the whole label is underlined.
            SpannableString(cmpButtonSettings.text)
                .also { string ->
                    string.setSpan(
                        UnderlineSpan(),
                        0,
                        string.length,
                        0,
                    )
                }
                .also { string ->
                    cmpButtonSettings.text = string
                }

            cmpButtonApproveAll.setOnClickListener { handleApproveAll() }
            cmpButtonApproveRequired.setOnClickListener { handleApproveRequired() }
            cmpButtonSettings.setOnClickListener { openSettings() }
            cmpIntroHeading.setHtmlAsTextOrGone(config.texts.introduction.heading)
            cmpIntroDescription.setHtmlAsTextOrGone(config.texts.introduction.descriptionHtml)
            // LinkMovementMethod makes the links in the HTML description clickable.
            cmpIntroDescription.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {

        val TAG = PrenlyCmpIntroDialog::class.simpleName

        @JvmStatic
        fun newInstance(config: PrenlyCmp): PrenlyCmpIntroDialog = PrenlyCmpIntroDialog()
            .apply { setPrenlyCmpArgument(config) }
    }
}
