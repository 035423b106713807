/*
 * Binds the item_filter layout, a ConstraintLayout root holding one Material Chip. inflate
 * inflates the layout, attaches it only on request, and hands the root to bind. bind finds the
 * chip and exposes the root twice: once through getRoot and once through itemFilterRoot.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFilterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A Chip looked up by the filter_text id. The generic lookup's result is cast to Chip, so a view
   * of another type under that id throws ClassCastException.
   */
  public final Chip filterText;

  /**
   * Refers to the same object as rootView.
   */
  public final ConstraintLayout itemFilterRoot;

  private ItemFilterBinding(ConstraintLayout rootView, Chip filterText,
      ConstraintLayout itemFilterRoot) {
    this.rootView = rootView;
    this.filterText = filterText;
    this.itemFilterRoot = itemFilterRoot;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the root itself comes back. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFilterBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filter_text;
      Chip filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // This assignment cannot fail over a missing view. It only casts the root, which must be a
      // ConstraintLayout.
      ConstraintLayout itemFilterRoot = (ConstraintLayout) rootView;

      return new ItemFilterBinding((ConstraintLayout) rootView, filterText, itemFilterRoot);
    }
    // Reached only when the chip is absent, so the message always names filter_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
