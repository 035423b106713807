package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder;

import se.synenia.prenly.domain.model.IssueIdentifier;

/** A page of the overview was tapped: open the reader there. */
public interface PageClickListener {
    void onPageClick(IssueIdentifier issueIdentifier, long spreadId, int pageNumber);
}
