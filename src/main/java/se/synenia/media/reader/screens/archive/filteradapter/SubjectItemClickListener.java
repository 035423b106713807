/*
 * Turns click callbacks into Rx events by boxing each clicked filter id and emitting it through
 * the given PublishSubject.
 */
package se.synenia.media.reader.screens.archive.filteradapter;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class SubjectItemClickListener implements FilterAdapter.ItemClickListener {
    public final PublishSubject<Integer> subject;

    public SubjectItemClickListener(PublishSubject<Integer> subject) {
        this.subject = subject;
    }

    @Override
    public final void itemClicked(int id) {
        subject.onNext(Integer.valueOf(id));
    }
}
