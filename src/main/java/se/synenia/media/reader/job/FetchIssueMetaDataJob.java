/*
 * Logs the outcome of a metadata fetch for one issue and passes successful results to the
 * completion function. onFailed only logs and does not call completion.
 */
package se.synenia.media.reader.job;

import android.util.Log;

import se.synenia.media.reader.utils.TwoArgFunction;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueMetaData;

public class FetchIssueMetaDataJob extends FetchIssueMetaJob{
    private static final String TAG = "FetchIssueMetaDataJob";
    private TwoArgFunction<IssueIdentifier, IssueMetaData> completion;

        public FetchIssueMetaDataJob(IssueIdentifier issueIdentifier, Boolean backgroundCall, TwoArgFunction<IssueIdentifier, IssueMetaData> completion) {
            super(issueIdentifier, backgroundCall);
            this.completion = completion;
        }

        @Override public void onFailed(IssueIdentifier issueIdentifier, Throwable e) {
            Log.e(TAG, "Failed loading metadata for issue identifier $issueIdentifier: " + "\n"
                    + e.getMessage(), e);
        }

        @Override public void onFetched(IssueIdentifier issueIdentifier, IssueMetaData issueMetaData, boolean isOnline) {
            Log.d(TAG, "Received " + (isOnline ? "online" : "offline") +
                    " metadata for issue identifier " + issueIdentifier + ": \n" + issueMetaData);
            // Completion receives the identifier along with the metadata, whether the data came
            // online or offline.
            completion.apply(issueIdentifier, issueMetaData);
        }
    }
