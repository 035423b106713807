/*
 * Creates a new StartPageMediaLoader on each build call from Glide's registry; the factory holds
 * no resources, so teardown does nothing.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;


class StartPageMediaLoaderFactory implements ModelLoaderFactory {

    public StartPageMediaLoaderFactory() {
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new StartPageMediaLoader();
    }

    public void teardown() {
        // Do nothing.
    }
}
