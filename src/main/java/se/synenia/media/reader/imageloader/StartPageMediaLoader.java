package se.synenia.media.reader.imageloader;

import unnamed.LoadOptions;
import unnamed.LoadRequest;
import unnamed.ModelDataLoader;
import unnamed.ModelKey;

class StartPageMediaLoader implements ModelDataLoader {

    public StartPageMediaLoader() {
    }

    @Override
    public boolean handles(Object model) {
        return handles((StartPageMediaModel) model);
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        return buildLoadData((StartPageMediaModel) model, width, height, options);
    }

    public boolean handles(StartPageMediaModel startPageMediaModel) {
        return true;
    }

    public LoadRequest buildLoadData(StartPageMediaModel startPageMediaModel, int width, int height, LoadOptions options) {
        ModelKey key = new ModelKey(startPageMediaModel);
        return new LoadRequest(key, new StartPageMediaDataFetcher(startPageMediaModel));
    }
}
