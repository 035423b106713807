/*
 * Maps the item_titles_preview layout, whose root is a MaterialCardView, onto a loading holder, an
 * inner ConstraintLayout, an image, a title text and an icon. inflate creates the tree and hands
 * the root to bind. bind looks up the five children in a fixed order and builds an instance only
 * if all are present. Otherwise it throws a NullPointerException that names the first missing id.
 * The fields are final and are set once by the private constructor.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTitlesPreviewBinding implements ViewBinding {
  /**
   * Root card of the layout; bind casts the given view to MaterialCardView, so a root of any other
   * type throws ClassCastException.
   */
  private final MaterialCardView rootView;

  public final FrameLayout archiveCellLoadingHolder;

  /**
   * A child container found by id, separate from the card root.
   */
  public final ConstraintLayout archiveTitlesPreviewCellInnerHolder;

  public final ImageView issueItemImage;

  public final TextView issueItemTitleText;

  public final ImageView titleIcon;

  private ItemTitlesPreviewBinding(MaterialCardView rootView,
      FrameLayout archiveCellLoadingHolder, ConstraintLayout archiveTitlesPreviewCellInnerHolder,
      ImageView issueItemImage, TextView issueItemTitleText, ImageView titleIcon) {
    this.rootView = rootView;
    this.archiveCellLoadingHolder = archiveCellLoadingHolder;
    this.archiveTitlesPreviewCellInnerHolder = archiveTitlesPreviewCellInnerHolder;
    this.issueItemImage = issueItemImage;
    this.issueItemTitleText = issueItemTitleText;
    this.titleIcon = titleIcon;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemTitlesPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent gives the root layout params that match that container even when attachToParent
   * is false.
   */
  public static ItemTitlesPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_titles_preview, parent, false);
    if (attachToParent) {
      // Only this branch touches parent, so a null parent is fine when attachToParent is false and
      // fails with NullPointerException when it is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTitlesPreviewBinding bind(View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one so the error path below can
    // name whichever id was not found.
    missingId: {
      id = R.id.archive_cell_loading_holder;
      FrameLayout archiveCellLoadingHolder = ViewBindings.findChildViewById(rootView, id);
      if (archiveCellLoadingHolder == null) {
        break missingId;
      }

      id = R.id.archive_titles_preview_cell_inner_holder;
      // Unlike the card root, this ConstraintLayout must exist as a child with its own id, so it
      // goes through the same required-view check.
      ConstraintLayout archiveTitlesPreviewCellInnerHolder = ViewBindings.findChildViewById(rootView, id);
      if (archiveTitlesPreviewCellInnerHolder == null) {
        break missingId;
      }

      id = R.id.issue_item_image;
      ImageView issueItemImage = ViewBindings.findChildViewById(rootView, id);
      if (issueItemImage == null) {
        break missingId;
      }

      id = R.id.issue_item_title_text;
      TextView issueItemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (issueItemTitleText == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the card cast happens last, after the
      // children are resolved.
      return new ItemTitlesPreviewBinding((MaterialCardView) rootView, archiveCellLoadingHolder,
          archiveTitlesPreviewCellInnerHolder, issueItemImage, issueItemTitleText, titleIcon);
    }
    // For example, if issue_item_image is missing, binding stops there and the message ends with
    // the resource name package:id/issue_item_image; title_icon is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
