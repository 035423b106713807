/*
 * Implements AutoDispose's CorrespondingEventsFunction by casting each event to
 * AutoDisposeViewModel.ViewModelEvent and returning AutoDisposeViewModel.a's result.
 */
package se.synenia.media.reader.utils;

import autodispose2.lifecycle.CorrespondingEventsFunction;

public final /* synthetic */ class ViewModelEventMapper implements CorrespondingEventsFunction {
    @Override
    public final Object apply(Object object) {
        return AutoDisposeViewModel.a((AutoDisposeViewModel.ViewModelEvent) object);
    }
}
