/*
 * Binds the archive list's retry row: a ConstraintLayout root with a retry button and a
 * description text. inflate loads R.layout.item_archive_retry and calls bind. bind finds
 * retry_button, then retry_description, and throws naming whichever is missing first.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.synenia.media.reader.R;

public final class ItemArchiveRetryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, set from the root in bind rather than found by id.
   */
  public final ConstraintLayout archiveRetryCellInnerHolder;

  public final Button retryButton;

  public final TextView retryDescription;

  private ItemArchiveRetryBinding(ConstraintLayout rootView,
      ConstraintLayout archiveRetryCellInnerHolder, Button retryButton, TextView retryDescription) {
    this.rootView = rootView;
    this.archiveRetryCellInnerHolder = archiveRetryCellInnerHolder;
    this.retryButton = retryButton;
    this.retryDescription = retryDescription;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemArchiveRetryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveRetryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind gets this layout's root rather than the parent; attaching
    // is done afterwards with addView when asked.
    View root = inflater.inflate(R.layout.item_archive_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveRetryBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // No lookup is done here, so this can't be reported missing; a non-ConstraintLayout root
      // throws ClassCastException before either child is searched.
      ConstraintLayout archiveRetryCellInnerHolder = (ConstraintLayout) rootView;

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retry_description;
      TextView retryDescription = ViewBindings.findChildViewById(rootView, id);
      if (retryDescription == null) {
        break missingId;
      }

      return new ItemArchiveRetryBinding((ConstraintLayout) rootView, archiveRetryCellInnerHolder,
          retryButton, retryDescription);
    }
    // If both children are absent, the message names retry_button because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
