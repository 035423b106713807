/*
 * Maps the item_settings layout onto an arrow image and two text views. inflate builds the tree,
 * with optional manual attaching to a parent, and passes the root to bind. bind looks up the three
 * children by id, requires each one, and wraps them with the ConstraintLayout root.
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

public final class ItemSettingsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrow;

  public final TextView status;

  public final TextView text;

  private ItemSettingsBinding(ConstraintLayout rootView, ImageView arrow, TextView status,
      TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.status = status;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; attaching, when asked, is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSettingsBinding bind(View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves the failing id in place; the order is
    // arrow, status, then text.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSettingsBinding((ConstraintLayout) rootView, arrow, status, text);
    }
    // Worked case: if arrow and status are found but text is not, id still holds R.id.text and the
    // exception message ends with its resource name in package:id/text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
