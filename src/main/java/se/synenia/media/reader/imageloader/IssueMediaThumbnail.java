/*
 * Glide model that pairs an issue identifier with a media item to request that media's thumbnail.
 * equals and hashCode cover both fields, null-tolerantly, so the ObjectKey that MediaLoader builds
 * from this object yields one cache entry per issue and media pair.
 */
package se.synenia.media.reader.imageloader;

import java.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public class IssueMediaThumbnail {

    public final Media media;
    public final IssueIdentifier issueIdentifier;

    public IssueMediaThumbnail(IssueIdentifier issueIdentifier, Media media) {
        this.issueIdentifier = issueIdentifier;
        this.media = media;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IssueMediaThumbnail that = (IssueMediaThumbnail) obj;
        return Objects.equals(issueIdentifier, that.issueIdentifier) &&
                Objects.equals(media, that.media);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issueIdentifier, media);
    }

}
