/*
 * Binds the fragment_reader_legacy_video_slideshow_page layout, whose root is a
 * PercentRelativeLayout, to fields for an ImageViewTouch, a ProgressBar, an ImageButton, a
 * ScrollView, three TextViews and a plain view-more View. Inflate builds the tree and passes its
 * root to bind. bind checks eight child IDs in a fixed order and throws a NullPointerException
 * naming the first one that is absent. The root is stored twice: as the private rootView returned
 * by getRoot, and as the public fragmentReaderSlideshowPage. Both name the same object.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReaderLegacyVideoSlideshowPageBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final PercentRelativeLayout fragmentReaderSlideshowPage;

  @NonNull
  public final ImageViewTouch imageView;

  @NonNull
  public final ProgressBar imageViewProgressBar;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView shortTextView;

  @NonNull
  public final ScrollView textScrollView;

  @NonNull
  public final TextView textView;

  /**
   * Typed as a plain View, so any view class found under view_more_button is accepted.
   */
  @NonNull
  public final View viewMoreButton;

  @NonNull
  public final TextView viewMoreLabel;

  private FragmentReaderLegacyVideoSlideshowPageBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull PercentRelativeLayout fragmentReaderSlideshowPage,
      @NonNull ImageViewTouch imageView, @NonNull ProgressBar imageViewProgressBar,
      @NonNull ImageButton playButton, @NonNull TextView shortTextView,
      @NonNull ScrollView textScrollView, @NonNull TextView textView,
      @NonNull View viewMoreButton, @NonNull TextView viewMoreLabel) {
    this.rootView = rootView;
    this.fragmentReaderSlideshowPage = fragmentReaderSlideshowPage;
    this.imageView = imageView;
    this.imageViewProgressBar = imageViewProgressBar;
    this.playButton = playButton;
    this.shortTextView = shortTextView;
    this.textScrollView = textScrollView;
    this.textView = textView;
    this.viewMoreButton = viewMoreButton;
    this.viewMoreLabel = viewMoreLabel;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderLegacyVideoSlideshowPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderLegacyVideoSlideshowPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets layout params suited to parent.
    // It is added only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reader_legacy_video_slideshow_page, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderLegacyVideoSlideshowPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view is itself the slideshow page, so it is cast rather than looked up. This cast
      // runs first, so a root of another class fails with a ClassCastException before any child is
      // checked.
      PercentRelativeLayout fragmentReaderSlideshowPage = (PercentRelativeLayout) rootView;
      id = R.id.image_view;
      // findChildViewById is generic, so its result is cast to ImageViewTouch on assignment. A
      // view with this ID but of another class fails with a ClassCastException, not with the
      // missing-ID error.
      ImageViewTouch imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_progress_bar;
      ProgressBar imageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgressBar == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.short_text_view;
      TextView shortTextView = ViewBindings.findChildViewById(rootView, id);
      if (shortTextView == null) {
        break missingId;
      }

      id = R.id.text_scroll_view;
      ScrollView textScrollView = ViewBindings.findChildViewById(rootView, id);
      if (textScrollView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_more_button;
      View viewMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreButton == null) {
        break missingId;
      }

      id = R.id.view_more_label;
      TextView viewMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreLabel == null) {
        break missingId;
      }

      return new FragmentReaderLegacyVideoSlideshowPageBinding((PercentRelativeLayout) rootView,
          fragmentReaderSlideshowPage, imageView, imageViewProgressBar, playButton, shortTextView,
          textScrollView, textView, viewMoreButton, viewMoreLabel);
    }
    // Example: if play_button is absent, id still holds R.id.play_button. getResourceName then
    // returns the package-qualified name ending in id/play_button, and that text is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
