/*
 * Glide ModelLoader for StartPageMediaModel models, following the same pattern: the generic
 * methods cast and delegate, every model is accepted, and the load data pairs an ObjectKey of the
 * model with a StartPageMediaDataFetcher. Width and height do not affect the key.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;


class StartPageMediaLoader implements ModelLoader {

    public StartPageMediaLoader() {
    }

    @Override
    public boolean handles(Object model) {
        return handles((StartPageMediaModel) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadData((StartPageMediaModel) model, width, height, options);
    }

    public boolean handles(StartPageMediaModel startPageMediaModel) {
        return true;
    }

    public LoadData buildLoadData(StartPageMediaModel startPageMediaModel, int width, int height, Options options) {
        ObjectKey key = new ObjectKey(startPageMediaModel);
        return new LoadData(key, new StartPageMediaDataFetcher(startPageMediaModel));
    }
}
