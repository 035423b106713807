/*
 * Holds typed references to the views of one archive replica card rooted in a MaterialCardView.
 * inflate reads R.layout.item_archive_replica and passes the tree to bind. bind finds seven child
 * ids in a fixed order; the first one missing aborts the build and is named in the thrown
 * exception. Its fields overlap with the article card's, but it has no headline view and its inner
 * holder uses a different id, so the two bindings cannot stand in for each other.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;

public final class ItemArchiveReplicaBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final FrameLayout archiveCellLoadingHolder;

  public final ConstraintLayout archiveItemReplicaCellInnerHolder;

  public final TextView issueItemDate;

  public final TextView issueItemExcerpt;

  public final ImageView issueItemImage;

  public final TextView issueItemPageFooter;

  public final TextView issueItemTitleText;

  private ItemArchiveReplicaBinding(MaterialCardView rootView,
      FrameLayout archiveCellLoadingHolder,
      ConstraintLayout archiveItemReplicaCellInnerHolder, TextView issueItemDate,
      TextView issueItemExcerpt, ImageView issueItemImage, TextView issueItemPageFooter,
      TextView issueItemTitleText) {
    this.rootView = rootView;
    this.archiveCellLoadingHolder = archiveCellLoadingHolder;
    this.archiveItemReplicaCellInnerHolder = archiveItemReplicaCellInnerHolder;
    this.issueItemDate = issueItemDate;
    this.issueItemExcerpt = issueItemExcerpt;
    this.issueItemImage = issueItemImage;
    this.issueItemPageFooter = issueItemPageFooter;
    this.issueItemTitleText = issueItemTitleText;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemArchiveReplicaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveReplicaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the card as the returned view; inflating attached would return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_archive_replica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveReplicaBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // archive_cell_loading_holder is checked before the inner holder here, the reverse of the
      // article card, so with both absent this binding names the loading holder.
      id = R.id.archive_cell_loading_holder;
      FrameLayout archiveCellLoadingHolder = ViewBindings.findChildViewById(rootView, id);
      if (archiveCellLoadingHolder == null) {
        break missingId;
      }

      id = R.id.archive_item_replica_cell_inner_holder;
      ConstraintLayout archiveItemReplicaCellInnerHolder = ViewBindings.findChildViewById(rootView, id);
      if (archiveItemReplicaCellInnerHolder == null) {
        break missingId;
      }

      id = R.id.issue_item_date;
      TextView issueItemDate = ViewBindings.findChildViewById(rootView, id);
      if (issueItemDate == null) {
        break missingId;
      }

      id = R.id.issue_item_excerpt;
      TextView issueItemExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (issueItemExcerpt == null) {
        break missingId;
      }

      id = R.id.issue_item_image;
      ImageView issueItemImage = ViewBindings.findChildViewById(rootView, id);
      if (issueItemImage == null) {
        break missingId;
      }

      id = R.id.issue_item_page_footer;
      TextView issueItemPageFooter = ViewBindings.findChildViewById(rootView, id);
      if (issueItemPageFooter == null) {
        break missingId;
      }

      id = R.id.issue_item_title_text;
      TextView issueItemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (issueItemTitleText == null) {
        break missingId;
      }

      // The cast comes only after every child is found, so a layout with a missing child reports
      // that id even if its root is also the wrong type.
      return new ItemArchiveReplicaBinding((MaterialCardView) rootView, archiveCellLoadingHolder,
          archiveItemReplicaCellInnerHolder, issueItemDate, issueItemExcerpt, issueItemImage,
          issueItemPageFooter, issueItemTitleText);
    }
    // Example: with the loading holder and inner holder present but issue_item_date absent, id is
    // R.id.issue_item_date here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
