/*
 * Base for reading-mode screens that hold a current issue and an optional context issue, keep them
 * across recreation and report the current article when finishing. IssueContainer reads each issue
 * lazily from SyneniaReaderApplication, restores both from a Bundle by loading from disk when the
 * in-memory issue does not match, and writes them back through setCurrentIssue. Subclasses supply
 * and accept the current article id: finish passes it to ReaderModeDelegate as the result, and
 * onActivityResult applies any article id the delegate reads from a returned result. Restoring
 * happens only when a subclass passes a Bundle to setState.
 */
package se.synenia.media.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.JsonInputException;
import se.synenia.prenly.domain.model.Page;

import unnamed.DebugLog;

public abstract class ReadingModeActivity extends BaseFragmentActivity {

    public static final String TAG = "ReadingModeActivity";

    public static final int REQUEST_ARTICLE_ID = 1;
    public static final String RESULT_ARTICLE_ID = "articleId";

    /**
     * Caches the context and current issues for one activity. Both fields start null and are
     * filled on first access from the application, so a null from the application is asked for
     * again on the next call.
     */
    public static class IssueContainer {
        public static final String STATE_ISSUE_ID = "issue_id";
        public static final String STATE_TITLE_ID = "title_id";
        static final String STATE_CONTEXT_ISSUE_ID = "context_issue_id";
        static final String STATE_CONTEXT_TITLE_ID = "context_title_id";

        private Issue contextIssue = null;
        private Issue mIssue = null;

        /**
         * With no context identifier only the title and issue keys are written, so a later
         * setState leaves the context issue null.
         */
        public static void putExtras(Bundle bundle, IssueIdentifier contextIssueIdentifier, IssueIdentifier issueIdentifier) {
            if (contextIssueIdentifier == null) {
                bundle.putInt(STATE_TITLE_ID, issueIdentifier.getTitleId());
                bundle.putString(STATE_ISSUE_ID, issueIdentifier.getIssueId());
            } else {
                putExtras(bundle,
                        contextIssueIdentifier.getTitleId(), contextIssueIdentifier.getIssueId(),
                        issueIdentifier.getTitleId(), issueIdentifier.getIssueId());
            }
        }

        /**
         * Writes all four keys that setState reads back, titles as ints and issue ids as strings.
         */
        public static void putExtras(Bundle bundle,
                                     int contextTitleId, String contextIssueId,
                                     int titleId, String issueId) {
            bundle.putInt(STATE_CONTEXT_TITLE_ID, contextTitleId);
            bundle.putString(STATE_CONTEXT_ISSUE_ID, contextIssueId);
            bundle.putInt(STATE_TITLE_ID, titleId);
            bundle.putString(STATE_ISSUE_ID, issueId);
        }

        public Issue getContextIssue() {
            if (contextIssue == null) {
                contextIssue = SyneniaReaderApplication.getContextIssue();
            }
            return contextIssue;
        }

        public IssueIdentifier getContextIssueIdentifier() {
            Issue contextIssue = getContextIssue();
            if (contextIssue != null) {
                return contextIssue.getIdentifier();
            }
            return null;
        }

        public Issue getIssue() {
            if (mIssue == null) {
                mIssue = SyneniaReaderApplication.getCurrentIssue();
            }
            return mIssue;
        }

        /**
         * Returns the in-memory current issue when its identifier equals the requested one, so no
         * disk read is needed. Otherwise it loads the issue, attaches its articles and only then
         * calls createPages. A read or parse failure is logged with both ids and returns null, as
         * does an issue not found on disk.
         */
        public Issue loadIssue(int titleId, String issueId) {
            IssueIdentifier identifier = new IssueIdentifier(titleId, issueId);
            try {
                Issue currentIssue = getIssue();
                if (currentIssue != null && currentIssue.getIdentifier().equals(identifier)) {
                    return currentIssue;
                }
                Issue issue = StorageUtils.loadIssueFromDisk(identifier);
                if (issue != null) {
                    issue.putArticles(StorageUtils.getArticlesFromDisk(identifier));
                    issue.createPages();
                    return issue;
                } else {
                    return null;
                }
            } catch (JsonInputException | IOException e) {
                DebugLog.e(new Object[]{titleId, issueId});
                return null;
            }
        }

        /**
         * Each issue is saved only when present, under the same keys putExtras uses, so setState
         * can reload it later.
         */
        public void onSaveInstanceState(Bundle bundle) {
            Issue contextIssue = getContextIssue();
            if (contextIssue != null) {
                bundle.putInt(STATE_CONTEXT_TITLE_ID, contextIssue.getTitleId());
                bundle.putString(STATE_CONTEXT_ISSUE_ID, contextIssue.getId());
            }
            Issue issue = getIssue();
            if (issue != null) {
                bundle.putInt(STATE_TITLE_ID, issue.getTitleId());
                bundle.putString(STATE_ISSUE_ID, issue.getId());
            }
        }

        /**
         * Updates the application copy as well as the local fields, so the lazy getters and the
         * application agree.
         */
        public void setIssue(Issue contextIssue, Issue issue) {
            this.contextIssue = contextIssue;
            this.mIssue = issue;
            SyneniaReaderApplication.setCurrentIssue(contextIssue, issue);
        }

        /**
         * The context issue is loaded first but stored only together with the main issue. If the
         * main keys are missing or its load returns null, nothing changes; for example, a Bundle
         * holding only the context keys leaves both fields untouched.
         */
        public void setState(Bundle state) {
            if (state == null) {
                return;
            }
            // Stays null when the context keys are absent, so setIssue then replaces any earlier
            // context issue with null.
            Issue contextIssue = null;
            if (state.containsKey(STATE_CONTEXT_TITLE_ID) && state.containsKey(STATE_CONTEXT_ISSUE_ID)) {
                int contextTitleId = state.getInt(STATE_CONTEXT_TITLE_ID);
                String contextIssueId = state.getString(STATE_CONTEXT_ISSUE_ID);
                contextIssue = loadIssue(contextTitleId, contextIssueId);
            }

            if (state.containsKey(STATE_TITLE_ID) && state.containsKey(STATE_ISSUE_ID)) {
                int titleId = state.getInt(STATE_TITLE_ID);
                String issueId = state.getString(STATE_ISSUE_ID);
                Issue issue = loadIssue(titleId, issueId);
                if (issue != null) {
                    setIssue(contextIssue, issue);
                }
            }
        }
    }

    private final IssueContainer issueContainer = new IssueContainer();
    private final ReaderModeDelegate readerModeDelegate = new ReaderModeDelegate(this);

    abstract public int getCurrentArticleId();

    abstract public void setCurrentArticleId(int articleId);

    @Override
    public void finish() {
        // The result has to be set before super.finish, since Android delivers the result recorded
        // when the activity finishes.
        readerModeDelegate.setActivityResult(getCurrentArticleId());
        super.finish();
    }

    public Issue getContextIssue() {
        return issueContainer.getContextIssue();
    }

    public IssueIdentifier getContextIssueIdentifier() {
        return issueContainer.getContextIssueIdentifier();
    }

    public Issue getIssue() {
        return issueContainer.getIssue();
    }

    public Page getPageByPosition(int position) {
        // Assumes an issue is loaded; a null from getIssue throws NullPointerException here.
        return getIssue().getPageByPosition(position);
    }

    public boolean isSharingAllowed() {
        return Preferences.isSharingEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null from the delegate leaves the current article unchanged.
        Integer articleId = readerModeDelegate.readOnArticleIdResult(requestCode, resultCode, data);
        if (articleId != null) {
            setCurrentArticleId(articleId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The issue keys go into the same Bundle after the superclass has written its state.
        issueContainer.onSaveInstanceState(outState);
    }

    public void setState(Bundle state) {
        issueContainer.setState(state);
    }
}
