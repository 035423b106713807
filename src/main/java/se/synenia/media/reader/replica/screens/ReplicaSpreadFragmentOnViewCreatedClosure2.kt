/*
 * Renders one fragment state by building the page or spread views for its item, setting up zoom,
 * resetting padding and hiding article boxes. It then requests the replica media and hands each
 * fetched Media to both image views. An item of any other type throws IllegalArgumentException
 * before any view is touched.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.prenly.domain.model.Media

internal class ReplicaSpreadFragmentOnViewCreatedClosure2(
    private val fragment: ReplicaSpreadFragment,
    private val viewBinding: FragmentReplicaSpreadBinding,
) : suspend (ReplicaSpreadFragment.State) -> Unit {
    /**
     * Each call rebuilds the views from the given state alone; the class keeps only the fragment
     * and binding between calls.
     */
    override suspend fun invoke(state: ReplicaSpreadFragment.State) {
        when (state.item) {
            is ReplicaPageItem -> fragment.initSinglePageViews(
                binding = viewBinding,
                item = state.item as ReplicaPageItem,
                searchBoxes = state.searchBoxes,
            )
            is ReplicaSpreadItem -> fragment.initSpreadViews(
                binding = viewBinding,
                item = state.item as ReplicaSpreadItem,
                searchBoxes = state.searchBoxes,
            )
            else -> throw IllegalArgumentException("Unsupported replica item: ${state.item}")
        }

        // Zoom, padding and article-box setup run only after the branch above has accepted the
        // item type.
        fragment.setupZoomView(
            binding = viewBinding,
            item = state.item,
            sourceIssue = state.sourceIssue,
        )
        fragment.resetPadding(viewBinding)

        // Article boxes start hidden for every new state.
        fragment.setArticleBoxesVisible(viewBinding, false)

        when (state.item) {
            is ReplicaPageItem -> {
                val issue = state.sourceIssue
                val page = (state.item as ReplicaPageItem).page

                // A single page item requests just that page; the lambda receives each Media
                // fetched for it.
                IssueDownloadService.downloadReplicaPage(
                    issue,
                    page,
                    false,
                ) { media: Media ->
                    viewBinding.leftImageView.onMediaFetched(media)
                    viewBinding.rightImageView.onMediaFetched(media)
                }
            }
            is ReplicaSpreadItem -> {
                val issue = state.sourceIssue
                val spread = (state.item as ReplicaSpreadItem).spread

                // A spread item requests the whole spread, using the same callback as the page
                // case.
                IssueDownloadService.downloadReplicaSpread(
                    issue,
                    spread,
                    false,
                ) { media: Media ->
                    viewBinding.leftImageView.onMediaFetched(media)
                    viewBinding.rightImageView.onMediaFetched(media)
                }
            }
            else -> throw IllegalArgumentException("Unsupported replica item: '${state.item}'")
        }
    }
}
