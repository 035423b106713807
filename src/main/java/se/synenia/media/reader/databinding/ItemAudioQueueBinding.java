/*
 * Binds the item_audio_queue layout, which has a ConstraintLayout root holding a subtitle, a
 * thumbnail and a title. inflate inflates the layout without attaching it, adds it to the parent
 * only on request, and then delegates to bind. bind resolves the three children in order and
 * throws on the first one that is absent.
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

public final class ItemAudioQueueBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView subtitle;

  public final ImageView thumbnail;

  public final TextView title;

  private ItemAudioQueueBinding(ConstraintLayout rootView, TextView subtitle, ImageView thumbnail,
      TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemAudioQueueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAudioQueueBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attachment is done separately below, so the
    // root View, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_audio_queue, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAudioQueueBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in the order subtitle, thumbnail, title. If both subtitle and title are
      // missing, only subtitle is reported, because the first break ends the block.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemAudioQueueBinding((ConstraintLayout) rootView, subtitle, thumbnail, title);
    }
    // id still holds the failing lookup's id, and getResourceName expands it to package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
