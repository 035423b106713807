/*
 * Wraps the views of the item_articles_start_page_component layout in typed final fields, so
 * callers reach them without repeated id lookups. The inflate overloads inflate that layout and
 * then pass its root to bind. Callers that already hold an inflated root can call bind directly.
 * bind looks up eight child views in a fixed order and stops at the first one that is absent. The
 * private constructor only stores what bind found, so each of the eight child fields of a returned
 * instance is non-null.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemArticlesStartPageComponentBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast to ConstraintLayout in bind and handed out by getRoot.
   */
  private final ConstraintLayout rootView;

  public final Barrier articleButtonBarrier;

  public final FrameLayout audioLoadingView;

  public final TextView headline;

  public final TextView label;

  public final FrameLayout loadingIndicatorHolder;

  public final ImageView playPauseButton;

  public final ImageView queueButton;

  public final ImageView thumbnail;

  /**
   * Private, so instances come only from bind, which has already checked every child argument for
   * null.
   */
  private ItemArticlesStartPageComponentBinding(ConstraintLayout rootView,
      Barrier articleButtonBarrier, FrameLayout audioLoadingView, TextView headline,
      TextView label, FrameLayout loadingIndicatorHolder, ImageView playPauseButton,
      ImageView queueButton, ImageView thumbnail) {
    this.rootView = rootView;
    this.articleButtonBarrier = articleButtonBarrier;
    this.audioLoadingView = audioLoadingView;
    this.headline = headline;
    this.label = label;
    this.loadingIndicatorHolder = loadingIndicatorHolder;
    this.playPauseButton = playPauseButton;
    this.queueButton = queueButton;
    this.thumbnail = thumbnail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemArticlesStartPageComponentBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's XML
    // layout attributes are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  public static ItemArticlesStartPageComponentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the root View itself is returned rather than
    // the parent. The parent is still passed so the inflater can build layout params for the root
    // from it.
    View root = inflater.inflate(R.layout.item_articles_start_page_component, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArticlesStartPageComponentBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this labeled block and skips every later lookup. The only way out that does
    // not throw is the return at its end.
    missingId: {
      id = R.id.article_button_barrier;
      Barrier articleButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (articleButtonBarrier == null) {
        break missingId;
      }

      id = R.id.audio_loading_view;
      FrameLayout audioLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioLoadingView == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      // The first absent view wins: if headline is missing, the barrier and audio lookups have
      // passed, id still holds R.id.headline, and the five later lookups never run.
      if (headline == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loading_indicator_holder;
      FrameLayout loadingIndicatorHolder = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorHolder == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.queue_button;
      ImageView queueButton = ViewBindings.findChildViewById(rootView, id);
      if (queueButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new ItemArticlesStartPageComponentBinding((ConstraintLayout) rootView,
          articleButtonBarrier, audioLoadingView, headline, label, loadingIndicatorHolder,
          playPauseButton, queueButton, thumbnail);
    }
    // Reached only through a break. getResourceName turns the id into its full package:type/entry
    // name, so the exception names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
