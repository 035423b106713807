package se.synenia.media.reader.imageloader;

import unnamed.LoadOptions;
import unnamed.LoadRequest;
import unnamed.ModelDataLoader;
import unnamed.ModelKey;

class MediaLoader implements ModelDataLoader {

    public MediaLoader() {
    }

    @Override
    public boolean handles(Object model) {
        return handles((IssueMediaThumbnail) model);
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        return buildLoadData((IssueMediaThumbnail) model, width, height, options);
    }

    public boolean handles(IssueMediaThumbnail issueMediaThumbnail) {
        return true;
    }

    public LoadRequest buildLoadData(IssueMediaThumbnail issueMediaThumbnail, int width, int height, LoadOptions options) {
        ModelKey key = new ModelKey(issueMediaThumbnail);
        return new LoadRequest(key, new MediaDataFetcher(issueMediaThumbnail));
    }
}
