/*
 * Binds the fragment_reader_card layout's views to typed fields, so callers reach its five child
 * views without doing their own lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds each child by ID in a fixed order and throws a NullPointerException
 * naming the first ID it cannot find. The root must be a ReaderChildArticleView, and getRoot
 * returns it. Every field is final and is set once in the private constructor.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ReaderChildArticleView;
import se.synenia.media.reader.widget.ReaderPageLayoutImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReaderChildarticleCardBinding implements ViewBinding {
  @NonNull
  private final ReaderChildArticleView rootView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final ReaderPageLayoutImageView imageView;

  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final TextView readingTimeLabel;

  @NonNull
  public final TextView textView;

  private FragmentReaderChildarticleCardBinding(@NonNull ReaderChildArticleView rootView,
      @NonNull View gradientView, @NonNull ReaderPageLayoutImageView imageView,
      @NonNull RelativeLayout layout, @NonNull TextView readingTimeLabel,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.imageView = imageView;
    this.layout_2 = layout;
    this.readingTimeLabel = readingTimeLabel;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ReaderChildArticleView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderChildarticleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderChildarticleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view. Adding is done in the next step, so bind always receives the
    // inflated root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_reader_childarticle_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderChildarticleCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this block therefore leaves
    // id holding the first missing view's ID for the error below, and later views are not
    // searched.
    missingId: {
      id = R.id.gradient_view;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ReaderPageLayoutImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.reading_time_label;
      TextView readingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeLabel == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // ReaderChildArticleView therefore fails here with a ClassCastException rather than the
      // missing-ID error.
      return new FragmentReaderChildarticleCardBinding((ReaderChildArticleView) rootView,
          gradientView, imageView, layout, readingTimeLabel, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
