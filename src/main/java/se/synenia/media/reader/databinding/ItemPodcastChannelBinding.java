/*
 * Binds the item_podcast_channel layout, a ConstraintLayout root with two images and three text
 * views. inflate inflates the layout, optionally adds it to the parent, and passes the root to
 * bind. bind resolves the five children in declaration order and stops at the first one missing.
 * The private constructor then only stores the references bind has checked.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPodcastChannelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView favoriteIcon;

  public final ImageView imageView;

  public final TextView podcastDescription;

  public final TextView podcastPublication;

  public final TextView podcastTitle;

  /**
   * Only bind calls this, after every child argument has been confirmed non-null.
   */
  private ItemPodcastChannelBinding(ConstraintLayout rootView, ImageView favoriteIcon,
      ImageView imageView, TextView podcastDescription, TextView podcastPublication,
      TextView podcastTitle) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.imageView = imageView;
    this.podcastDescription = podcastDescription;
    this.podcastPublication = podcastPublication;
    this.podcastTitle = podcastTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPodcastChannelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPodcastChannelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot is false so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.item_podcast_channel, parent, false);
    // A true flag with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPodcastChannelBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The break target, so any null lookup below skips straight past the return to the exception.
    missingId: {
      id = R.id.favorite_icon;
      // The assignment casts the lookup's result to ImageView, so a view of another type under
      // favorite_icon throws ClassCastException rather than breaking.
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.podcast_description;
      TextView podcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (podcastDescription == null) {
        break missingId;
      }

      // If only podcast_publication is missing, the first three lookups pass, id holds
      // R.id.podcast_publication, and the podcast_title lookup is skipped.
      id = R.id.podcast_publication;
      TextView podcastPublication = ViewBindings.findChildViewById(rootView, id);
      if (podcastPublication == null) {
        break missingId;
      }

      id = R.id.podcast_title;
      TextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new ItemPodcastChannelBinding((ConstraintLayout) rootView, favoriteIcon, imageView,
          podcastDescription, podcastPublication, podcastTitle);
    }
    // getResourceName gives the id's package:type/entry form, naming the missing view in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
