package se.synenia.media.reader.replica;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.a;

import se.synenia.media.reader.R;
import se.synenia.media.reader.imageloader.IssueMediaThumbnail;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.ImageRequestBuilder;
import unnamed.ImageRequestBuilderBase;

public class ThumbnailImageLoader {
    public static void loadThumbnail(IssueIdentifier issueId, Media thumb, ImageView imageView) {
        if (thumb == null) {
            Drawable bitmap = imageView.getContext().getResources().getDrawable(R.drawable.placeholder_issue);
            imageView.setImageDrawable(bitmap);
            return;
        }

        loadThumbnailIntoImageView(issueId, thumb, imageView);
    }

    private static void loadThumbnailIntoImageView(IssueIdentifier issueId, Media media, ImageView imageView) {
        ImageRequestBuilderBase request = (ImageRequestBuilder) a.d(imageView.getContext())
                .c(new IssueMediaThumbnail(issueId, media)).withDefaults();
        int placeholderIssue = R.drawable.placeholder_issue;
        ((ImageRequestBuilder) ((ImageRequestBuilder) request.placeholder(placeholderIssue)).error(placeholderIssue))
                .into(imageView);
    }
}
