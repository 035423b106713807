/*
 * Glide ModelLoader for IssueMediaThumbnail models. The generic overrides cast the model and
 * delegate to typed overloads; a model of any other type makes the cast throw. Every thumbnail is
 * accepted, and its load data is keyed by the model itself, ignoring width and height, so one
 * cache entry serves all sizes.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;


class MediaLoader implements ModelLoader {

    public MediaLoader() {
    }

    @Override
    public boolean handles(Object model) {
        return handles((IssueMediaThumbnail) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadData((IssueMediaThumbnail) model, width, height, options);
    }

    public boolean handles(IssueMediaThumbnail issueMediaThumbnail) {
        return true;
    }

    public LoadData buildLoadData(IssueMediaThumbnail issueMediaThumbnail, int width, int height, Options options) {
        ObjectKey key = new ObjectKey(issueMediaThumbnail);
        return new LoadData(key, new MediaDataFetcher(issueMediaThumbnail));
    }
}
