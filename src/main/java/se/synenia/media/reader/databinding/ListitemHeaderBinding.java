/*
 * Maps the listitem_header layout onto its ConstraintLayout root and one required text view.
 * inflate builds the tree and passes the root to bind, which looks up item_text and throws a
 * NullPointerException naming that id if it is absent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView itemText;

  private ListitemHeaderBinding(ConstraintLayout rootView, TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListitemHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListitemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false; the optional attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one required child, so any failure always reports item_text.
   */
  public static ListitemHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root cast can still throw ClassCastException if the given view is not a
      // ConstraintLayout.
      return new ListitemHeaderBinding((ConstraintLayout) rootView, itemText);
    }
    // Builds a message such as "Missing required view with ID: " followed by package:id/item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
