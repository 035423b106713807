/*
 * Shows one interstitial ad in a WebView, picked out of the replica screen's loaded state by a
 * publication ID and a replica item ID stored as fragment arguments. Instances should come from
 * newInstance, because both argument getters throw when their value is absent. Once the view
 * exists, the fragment watches the activity-scoped ReplicaViewModel, resolves the item, and hands
 * its ad slot to the WebView together with the activity-scoped InterstitialAdViewModel. The
 * binding is shared state, set in onCreateView and cleared in onDestroyView after the WebView is
 * released.
 */
package se.synenia.media.reader.replica.screens

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import se.synenia.media.reader.databinding.FragmentInterstitialBinding
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.interstitials.loadInterstitialAdWithConsent
import se.synenia.media.reader.replica.interstitials.releaseInterstitialAd
import se.synenia.media.reader.replica.interstitials.setupInterstitialView
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogHolder

class InterstitialFragment: Fragment() {
    companion object {
        private const val ARG_PUBLICATION_ID = "prenly.PUBLICATION_ID"
        private const val ARG_REPLICA_ITEM_ID = "prenly.REPLICA_ITEM_ID"

        /**
         * Stores both IDs in the arguments bundle so they survive fragment recreation; the getters
         * below read them back lazily.
         */
        fun newInstance(
            publicationId: IssueIdentifier,
            replicaItemId: Long
        ): InterstitialFragment {
            val fragment = InterstitialFragment()
            val args = bundleOf(
                ARG_PUBLICATION_ID to publicationId,
                ARG_REPLICA_ITEM_ID to replicaItemId,
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModel scopes these to the host activity, so this fragment sees the same
     * instances as the activity and its other fragments.
     */
    private val replicaViewModel: ReplicaViewModel by activityViewModel()
    private val adViewModel: InterstitialAdViewModel by activityViewModel()

    private fun getArgPublicationId(): IssueIdentifier {
        return BundleCompat.getParcelable(requireArguments(), ARG_PUBLICATION_ID, IssueIdentifier::class.java)
            ?: throw IllegalStateException("Provide the Publication ID using newInstance function")
    }

    private fun getArgReplicaItemId(): Long {
        // 0 is the default when the key is missing, so an item ID of 0 is treated as absent and
        // cannot be used.
        val replicaItemId = requireArguments().getLong(ARG_REPLICA_ITEM_ID, 0L)
        if (replicaItemId == 0L) {
            throw IllegalStateException("Provide the Interstitial Ad Replica Item ID using newInstance function")
        }
        return replicaItemId
    }

    private var binding: FragmentInterstitialBinding? = null

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun setupWebView() {
        binding?.webViewInterstitial?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setupInterstitialView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInterstitialBinding.inflate(inflater)
        // The non-null assertion holds because binding was assigned on the previous line.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release must happen before binding is nulled, since afterwards the WebView can no longer
        // be reached.
        binding?.webViewInterstitial?.releaseInterstitialAd()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()

        // Collection runs in the view lifecycle scope, so it stops with the view and restarts if a
        // new view is created.
        replicaViewModel.state
            .filterIsInstance<ReplicaScreenState.Loaded>()
            .map { state ->
                val publicationData =
                    state.data.publicationsData.getValue(getArgPublicationId())
                val replicaItem = publicationData.findReplicaItemById(
                    requireContext().getReplicaScreenMode(),
                    getArgReplicaItemId()
                )
                // Items other than InterstitialItem are reported and become null, which
                // filterNotNull drops. The following distinctUntilChangedBy skips states whose
                // item equals the previous one, so repeated Loaded emissions don't reload the ad.
                when (replicaItem) {
                    is InterstitialItem -> Pair(replicaItem, publicationData.title?.slug)
                    else -> {
                        Crashlytics.recordException(IllegalArgumentException("Unsupported replica item: $replicaItem"))
                        null
                    }
                }
            }
            .filterNotNull()
            .distinctUntilChangedBy { (replicaItem) -> replicaItem }
            .onEach { (replicaItem, slug) ->
                binding?.webViewInterstitial?.loadInterstitialAdWithConsent(
                    publicationId = getArgPublicationId(),
                    titleSlug = slug,
                    adSlot = replicaItem.adSlot,
                    adViewModel = adViewModel,
                )
            }
            .catch {
                // Catches upstream failures, including the argument getters and lookups above; no
                // value is emitted, so collection simply completes.
                LogHolder.logger.log()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
