/*
 * Adapts ShareJob to a spread. The three user-facing messages come from the spread-specific string
 * resources, and the link comes from asking the repository to share the spread with spreadId.
 */
package se.synenia.media.reader.job;

import android.content.Context;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.utils.ParametrizedRunnable;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.model.net.DataResult;

public class ShareSpreadJob extends ShareJob {
    /**
     * Set only in the constructor and read only by getShareLink.
     */
    private int spreadId;
    public ShareSpreadJob(Context context, int spreadId, Runnable successAction, ParametrizedRunnable<String> failureAction) {
        super(context, successAction, failureAction);
        this.spreadId = spreadId;
    }

    @Override
    public String getMessageQuotaExceeded() {
        return context.getString(R.string.share_spread_quota_exceeded);
    }

    @Override
    public String getMessageSharingFailed() {
        return context.getString(R.string.share_spread_failed);
    }

    @Override
    public String getMessageSharingNotAllowed() {
        return context.getString(R.string.share_spread_not_allowed);
    }

    @Override
    public DataResult<String> getShareLink() {
        // Gets the repository from the factory on each call and returns its DataResult unchanged.
        return RepositoryFactory.INSTANCE.obtainRepo().shareSpread(spreadId);
    }
}
