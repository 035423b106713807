/*
 * Binds the fragment_reader_slideshow_page layout, a ConstraintLayout root, to fields for an
 * ImageViewTouch, a ProgressBar, a ScrollView, a TextView, a nested ConstraintLayout holder and
 * two plain gradient views. Inflate creates the tree and passes the root to bind. bind casts the
 * root, then looks up seven child IDs in a fixed order, stopping at the first absent one with a
 * NullPointerException that names it. The private rootView behind getRoot and the public
 * fragmentReaderSlideshowPage refer to the same root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReaderSlideshowPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentReaderSlideshowPage;

  @NonNull
  public final ImageViewTouch imageView;

  @NonNull
  public final ProgressBar imageViewProgressBar;

  @NonNull
  public final ScrollView textScrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View textViewBottomGradient;

  /**
   * Found among the root's descendants, so it is a different object from the root even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout textViewHolder;

  @NonNull
  public final View textViewTopGradient;

  private FragmentReaderSlideshowPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentReaderSlideshowPage,
      @NonNull ImageViewTouch imageView, @NonNull ProgressBar imageViewProgressBar,
      @NonNull ScrollView textScrollView, @NonNull TextView textView,
      @NonNull View textViewBottomGradient, @NonNull ConstraintLayout textViewHolder,
      @NonNull View textViewTopGradient) {
    this.rootView = rootView;
    this.fragmentReaderSlideshowPage = fragmentReaderSlideshowPage;
    this.imageView = imageView;
    this.imageViewProgressBar = imageViewProgressBar;
    this.textScrollView = textScrollView;
    this.textView = textView;
    this.textViewBottomGradient = textViewBottomGradient;
    this.textViewHolder = textViewHolder;
    this.textViewTopGradient = textViewTopGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderSlideshowPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderSlideshowPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToRoot false gives the root layout params for parent.
    // attachToParent then decides whether to add the view, and it needs a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.fragment_reader_slideshow_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderSlideshowPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // code. id is assigned before each search, so it names the view that was missing.
    missingId: {
      // Casting first means a root that is not a ConstraintLayout throws a ClassCastException
      // before any child is searched.
      ConstraintLayout fragmentReaderSlideshowPage = (ConstraintLayout) rootView;
      id = R.id.image_view;
      ImageViewTouch imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_progress_bar;
      ProgressBar imageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgressBar == null) {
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

      id = R.id.text_view_bottom_gradient;
      View textViewBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (textViewBottomGradient == null) {
        break missingId;
      }

      id = R.id.text_view_holder;
      // The generic lookup casts on assignment, so a text_view_holder of another class throws a
      // ClassCastException instead of reaching the missing-ID branch.
      ConstraintLayout textViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (textViewHolder == null) {
        break missingId;
      }

      id = R.id.text_view_top_gradient;
      View textViewTopGradient = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopGradient == null) {
        break missingId;
      }

      return new FragmentReaderSlideshowPageBinding((ConstraintLayout) rootView,
          fragmentReaderSlideshowPage, imageView, imageViewProgressBar, textScrollView, textView,
          textViewBottomGradient, textViewHolder, textViewTopGradient);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its package:id/entry
    // name, so a missing text_view_top_gradient is reported by a name ending in
    // id/text_view_top_gradient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
