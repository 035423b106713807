package se.synenia.media.reader.screens.archive.filteradapter;

import unnamed.ClickSubject;

public final class SubjectItemClickListener implements FilterAdapter.ItemClickListener {
    public final ClickSubject subject;

    public SubjectItemClickListener(ClickSubject subject) {
        this.subject = subject;
    }

    @Override
    public final void itemClicked(int id) {
        subject.onNext(Integer.valueOf(id));
    }
}
