/*
 * Shows a frameless modal dialog that lists consent purposes from a PrenlyCmp argument and lets
 * the user accept everything, accept only what is required, or save their own per-purpose choices.
 * The view binding exists only between createView and onDestroyView. onViewCreated wires the three
 * buttons and fills the texts and the purpose list. Each button handler reads the PrenlyCmp
 * argument back, builds a Completable from PrenlyConsentStorage, runs it on the IO scheduler and
 * dismisses the dialog on the main thread once it completes.
 */
package se.synenia.media.reader.consentmanagement.ui.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import se.synenia.media.reader.base.generic.extension.setHtmlAsTextOrGone
import se.synenia.media.reader.consentmanagement.PrenlyConsentStorage
import se.synenia.media.reader.consentmanagement.databinding.DialogCmpPrenlySettingsBinding
import se.synenia.media.reader.consentmanagement.ui.adapter.PrenlyPurposeListAdapter
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import unnamed.BaseDialogFragment
import io.reactivex.rxjava3.core.Completable
import unnamed.DebugLog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import se.synenia.media.reader.consentmanagement.R

class PrenlyCmpSettingsDialog : BaseDialogFragment() {
    /**
     * Set in createView and cleared in onDestroyView, so the fragment does not keep the view tree
     * after it is destroyed. Handlers reach it only through null-safe calls.
     */
    private var binding: DialogCmpPrenlySettingsBinding? = null

    override fun getDialogTag() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_App_Dialog_Modal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogCmpPrenlySettingsBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The buttons are wired before the config check. If the config argument is missing, the
        // buttons still work, but the texts and list stay empty and no adapter is set.
        val localBinding = binding ?: return
        with(localBinding) {
            cmpButtonApproveAll.setOnClickListener { handleApproveAll() }
            cmpButtonApproveRequired.setOnClickListener { handleApproveRequired() }
            cmpButtonApproveSelected.setOnClickListener { handleApproveSelection() }

            val cmpConfig = getPrenlyCmpConfigArgument() ?: return

            cmpSettingHeading.setHtmlAsTextOrGone(cmpConfig.texts.customSettings.heading)
            cmpSettingsDescription.setHtmlAsTextOrGone(cmpConfig.texts.customSettings.descriptionHtml)
            // Without this movement method, links inside the HTML description would show but could
            // not be tapped.
            cmpSettingsDescription.movementMethod = LinkMovementMethod.getInstance()

            cmpSettingsList.layoutManager = LinearLayoutManager(context)

            // The divider is added only when the fragment has a context and the drawable resolves.
            // Otherwise the list simply has no separators.
            context
                ?.let { ContextCompat.getDrawable(it, R.drawable.separator_decorator) }
                ?.let { drawable ->
                    val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                    decoration.setDrawable(drawable)
                    cmpSettingsList.addItemDecoration(decoration)
                }

            val adapter = PrenlyPurposeListAdapter()
            // This submitted list is what handleApproveSelection later reads back as the user's
            // selection, through currentList.
            adapter.submitList(cmpConfig.texts.purposes)
            cmpSettingsList.adapter = adapter
        }
    }

    private fun handleApproveAll() {
        getPrenlyCmpArgument()
            ?.let { saveConsentsAndDismiss { storage -> storage.saveAllAccepted(it) } }
    }

    private fun handleApproveRequired() {
        getPrenlyCmpArgument()
            ?.let { saveConsentsAndDismiss { storage -> storage.saveAllRejected(it) } }
    }

    private fun handleApproveSelection() {
        // The cast relies on the adapter set in onViewCreated. When no adapter was set, because
        // the config was missing, the handler returns and nothing is saved.
        val items = binding?.cmpSettingsList
            ?.adapter
            ?.let { (it as PrenlyPurposeListAdapter).currentList } ?: return
        getPrenlyCmpArgument()
            ?.let { saveConsentsAndDismiss { storage -> storage.saveConsents(it, items) } }
    }

    /**
     * When the fragment has no activity the chain yields null, so no save runs and no subscription
     * is made. The subscription is passed through safelyUnsubscribeOnDestroy with this fragment
     * before subscribing, and dismiss runs only on successful completion.
     */
    private fun saveConsentsAndDismiss(savingOperation: (PrenlyConsentStorage) -> Completable) {
        // On failure the error is only logged and the dialog stays open.
        activity
            ?.let { PrenlyConsentStorage.instance(it) }
            ?.let { savingOperation(it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.safelyUnsubscribeOnDestroy(this)
            ?.subscribe({ dismiss() }, { DebugLog.log() })
    }

    companion object {
        val TAG = PrenlyCmpSettingsDialog::class.simpleName

        @JvmStatic
        fun newInstance(config: PrenlyCmp): PrenlyCmpSettingsDialog {
            // The config is stored in the fragment's arguments. onViewCreated and the button
            // handlers read it back through the matching getters.
            return PrenlyCmpSettingsDialog().apply {
                setPrenlyCmpArgument(config)
            }
        }
    }
}
