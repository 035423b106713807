package se.synenia.media.reader.utils;

import unnamed.kB;

public final /* synthetic */ class ViewModelEventMapper implements kB {
    @Override
    public final Object apply(Object object) {
        return AutoDisposeViewModel.a((AutoDisposeViewModel.ViewModelEvent) object);
    }
}
