/*
 * Creates a new MediaLoader on each build call from Glide's registry; the factory holds no
 * resources, so teardown does nothing.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;


class MediaLoaderFactory implements ModelLoaderFactory {

    public MediaLoaderFactory() {
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new MediaLoader();
    }

    public void teardown() {
        // Do nothing.
    }
}
