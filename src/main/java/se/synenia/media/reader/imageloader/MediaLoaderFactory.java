package se.synenia.media.reader.imageloader;

import unnamed.LoaderFactoryTable;
import unnamed.ModelDataLoader;
import unnamed.ModelDataLoaderFactory;

class MediaLoaderFactory implements ModelDataLoaderFactory {

    public MediaLoaderFactory() {
    }

    @Override
    public ModelDataLoader build(LoaderFactoryTable multiFactory) {
        return new MediaLoader();
    }

    public void teardown() {
        // Do nothing.
    }
}
