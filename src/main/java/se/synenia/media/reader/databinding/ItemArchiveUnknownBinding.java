/*
 * Binds the archive list's fallback row, a ConstraintLayout with no child views bound. inflate
 * loads R.layout.item_archive_unknown and calls bind, which needs only a non-null root of that
 * type.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

public final class ItemArchiveUnknownBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView, exposed under its own name.
   */
  public final ConstraintLayout archiveUnknownCellInnerHolderRoot;

  private ItemArchiveUnknownBinding(ConstraintLayout rootView,
      ConstraintLayout archiveUnknownCellInnerHolderRoot) {
    this.rootView = rootView;
    this.archiveUnknownCellInnerHolderRoot = archiveUnknownCellInnerHolderRoot;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemArchiveUnknownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveUnknownBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_archive_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveUnknownBinding bind(View rootView) {
    // With no children to search there is no missing-id path; a null root is the only case
    // rejected with a message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException here.
    ConstraintLayout archiveUnknownCellInnerHolderRoot = (ConstraintLayout) rootView;

    return new ItemArchiveUnknownBinding((ConstraintLayout) rootView,
        archiveUnknownCellInnerHolderRoot);
  }
}
