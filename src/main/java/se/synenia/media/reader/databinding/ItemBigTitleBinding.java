/*
 * Binds the item_big_title layout, whose ConstraintLayout root holds a header icon and header
 * text. inflate builds the view tree and delegates to bind. bind maps the root itself to a holder
 * field and looks up the two children, throwing on the first one missing.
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

public final class ItemBigTitleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind assigns the root here instead of looking up a child.
   */
  public final ConstraintLayout archiveBigTitleCellInnerHolderArticle;

  public final ImageView headerIcon;

  public final TextView headerText;

  private ItemBigTitleBinding(ConstraintLayout rootView,
      ConstraintLayout archiveBigTitleCellInnerHolderArticle, ImageView headerIcon,
      TextView headerText) {
    this.rootView = rootView;
    this.archiveBigTitleCellInnerHolderArticle = archiveBigTitleCellInnerHolderArticle;
    this.headerIcon = headerIcon;
    this.headerText = headerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemBigTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBigTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the call returns the layout's root. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_big_title, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBigTitleBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This step does no lookup and cannot break out of the block. It only needs the root to be a
      // ConstraintLayout, or the cast throws ClassCastException.
      ConstraintLayout archiveBigTitleCellInnerHolderArticle = (ConstraintLayout) rootView;

      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      // Reached only if headerIcon was found. If both children are missing, the message names
      // header_icon.
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new ItemBigTitleBinding((ConstraintLayout) rootView,
          archiveBigTitleCellInnerHolderArticle, headerIcon, headerText);
    }
    // id is always assigned before any break, so it holds the id of the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
