/*
 * Routes a finished media download to one half of a replica spread: mode 0 binds the media to the
 * left side, and any other mode to the right side, through the
 * ReplicaSpreadFragment$onViewCreated$2 helpers.
 */
package se.synenia.media.reader.replica.screens;

import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.prenly.domain.model.Media;

public final class ReplicaSpreadMediaListener implements IssueDownloadService.MediaDownloadedListener {

    public final int mode;
    public final FragmentReplicaSpreadBinding binding;

    public ReplicaSpreadMediaListener(FragmentReplicaSpreadBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onMediaDownloaded(Media media) {
        // Only 0 is tested, so mode 1, 2 or -1 all fall through to the right-hand binding.
        switch (mode) {
            case 0:
                ReplicaSpreadFragment$onViewCreated$2.bindMediaFetchedLeft(binding, media);
                break;
            default:
                ReplicaSpreadFragment$onViewCreated$2.bindMediaFetchedRight(binding, media);
                break;
        }
    }
}
