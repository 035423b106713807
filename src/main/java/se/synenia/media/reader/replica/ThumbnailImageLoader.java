/*
 * Loads an issue media thumbnail into an ImageView through Glide, using the issue placeholder
 * drawable while loading, on error, and when no thumbnail media is given.
 */
package se.synenia.media.reader.replica;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import se.synenia.media.reader.R;
import se.synenia.media.reader.imageloader.IssueMediaThumbnail;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public class ThumbnailImageLoader {
    public static void loadThumbnail(IssueIdentifier issueId, Media thumb, ImageView imageView) {
        if (thumb == null) {
            // With no media, the placeholder is set directly, without a Glide request.
            Drawable bitmap = imageView.getContext().getResources().getDrawable(R.drawable.placeholder_issue);
            imageView.setImageDrawable(bitmap);
            return;
        }

        loadThumbnailIntoImageView(issueId, thumb, imageView);
    }

    private static void loadThumbnailIntoImageView(IssueIdentifier issueId, Media media, ImageView imageView) {
        // The request manager's default options are applied by load().
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(new IssueMediaThumbnail(issueId, media));
        // The same drawable serves as placeholder and error image, so a failed load looks like a
        // missing thumbnail.
        int placeholderIssue = R.drawable.placeholder_issue;
        request.placeholder(placeholderIssue).error(placeholderIssue)
                .into(imageView);
    }
}
