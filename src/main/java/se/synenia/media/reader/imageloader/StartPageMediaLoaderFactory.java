package se.synenia.media.reader.imageloader;

import unnamed.LoaderFactoryTable;
import unnamed.ModelDataLoader;
import unnamed.ModelDataLoaderFactory;

class StartPageMediaLoaderFactory implements ModelDataLoaderFactory {

    public StartPageMediaLoaderFactory() {
    }

    @Override
    public ModelDataLoader build(LoaderFactoryTable multiFactory) {
        return new StartPageMediaLoader();
    }

    public void teardown() {
        // Do nothing.
    }
}
