/*
 * Share job for one article of an issue. It asks the repository from RepositoryFactory for a share
 * link by issue id and article id, and supplies the localized messages that ShareJob passes to the
 * failure action for refused, over-quota and failed shares.
 */
package se.synenia.media.reader.job;

import android.content.Context;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.utils.ParametrizedRunnable;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.model.net.DataResult;

public class ShareArticleJob extends ShareJob {
    private String issueId;
    private int articleId;
    public ShareArticleJob(Context context, String issueId, int articleId, Runnable successAction, ParametrizedRunnable<String> failureAction) {
        super(context, successAction, failureAction);
        this.issueId = issueId;
        this.articleId = articleId;
    }

    @Override
    public String getMessageQuotaExceeded() {
        return context.getString(R.string.share_article_quota_exceeded);
    }

    @Override
    public String getMessageSharingFailed() {
        return context.getString(R.string.share_article_failed);
    }

    @Override
    public String getMessageSharingNotAllowed() {
        return context.getString(R.string.share_article_not_allowed);
    }

    @Override
    public DataResult<String> getShareLink() {
        // Looks up the repository through RepositoryFactory on each call.
        return RepositoryFactory.INSTANCE.obtainRepo().shareArticle(issueId, articleId);
    }
}
