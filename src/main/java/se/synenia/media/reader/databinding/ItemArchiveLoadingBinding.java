/*
 * Binds the loading row of the archive list, a ConstraintLayout holding one ProgressBar. inflate
 * loads R.layout.item_archive_loading and calls bind. bind resolves loading_view and throws with
 * its resource name if it is absent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.synenia.media.reader.R;

public final class ItemArchiveLoadingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, assigned in bind from the root itself.
   */
  public final ConstraintLayout archiveLoadingCellInnerHolderRoot;

  public final ProgressBar loadingView;

  private ItemArchiveLoadingBinding(ConstraintLayout rootView,
      ConstraintLayout archiveLoadingCellInnerHolderRoot, ProgressBar loadingView) {
    this.rootView = rootView;
    this.archiveLoadingCellInnerHolderRoot = archiveLoadingCellInnerHolderRoot;
    this.loadingView = loadingView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemArchiveLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_archive_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveLoadingBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it can never be the missing view; a root of
      // another type throws ClassCastException before any child is checked.
      ConstraintLayout archiveLoadingCellInnerHolderRoot = (ConstraintLayout) rootView;

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ItemArchiveLoadingBinding((ConstraintLayout) rootView,
          archiveLoadingCellInnerHolderRoot, loadingView);
    }
    // Reached only when loading_view is absent, since it is the sole id this bind checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
