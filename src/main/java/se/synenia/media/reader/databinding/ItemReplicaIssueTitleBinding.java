/*
 * Maps the item_replica_issue_title layout onto typed fields so callers can reach its views
 * without repeated id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds eight child views by id and stores them, with the root, in a new instance.
 * Every child is required, so the first one not found stops binding with a NullPointerException
 * that names its id. After construction nothing is reassigned; callers read the public final
 * fields and getRoot.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemReplicaIssueTitleBinding implements ViewBinding {
  /**
   * The view the layout was inflated into, also returned by getRoot; bind casts it to
   * ConstraintLayout, so any other root type fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final Guideline guidelineIssue;

  public final TextView hidePages;

  public final View hideShowView;

  public final TextView issueTitle;

  public final FrameLayout loadingView;

  public final ImageView rightImageView;

  public final TextView showPages;

  public final TextView spreadLabelRight;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ItemReplicaIssueTitleBinding(ConstraintLayout rootView, Guideline guidelineIssue,
      TextView hidePages, View hideShowView, TextView issueTitle, FrameLayout loadingView,
      ImageView rightImageView, TextView showPages, TextView spreadLabelRight) {
    this.rootView = rootView;
    this.guidelineIssue = guidelineIssue;
    this.hidePages = hidePages;
    this.hideShowView = hideShowView;
    this.issueTitle = issueTitle;
    this.loadingView = loadingView;
    this.rightImageView = rightImageView;
    this.showPages = showPages;
    this.spreadLabelRight = spreadLabelRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  public static ItemReplicaIssueTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemReplicaIssueTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; parent is still passed so the root's layout
    // params can be created for that parent, and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_replica_issue_title, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // one-argument overload passes null and false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated some other way, as long as its root is a ConstraintLayout
   * and it contains all eight ids.
   */
  public static ItemReplicaIssueTitleBinding bind(View rootView) {
    int id;
    // id is set before each lookup so that a null result breaks out still holding the id that
    // failed; lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.guidelineIssue;
      Guideline guidelineIssue = ViewBindings.findChildViewById(rootView, id);
      if (guidelineIssue == null) {
        break missingId;
      }

      id = R.id.hide_pages;
      TextView hidePages = ViewBindings.findChildViewById(rootView, id);
      if (hidePages == null) {
        break missingId;
      }

      id = R.id.hide_show_view;
      View hideShowView = ViewBindings.findChildViewById(rootView, id);
      if (hideShowView == null) {
        break missingId;
      }

      id = R.id.issue_title;
      TextView issueTitle = ViewBindings.findChildViewById(rootView, id);
      if (issueTitle == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.show_pages;
      TextView showPages = ViewBindings.findChildViewById(rootView, id);
      if (showPages == null) {
        break missingId;
      }

      id = R.id.spread_label_right;
      TextView spreadLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (spreadLabelRight == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new ItemReplicaIssueTitleBinding((ConstraintLayout) rootView, guidelineIssue,
          hidePages, hideShowView, issueTitle, loadingView, rightImageView, showPages,
          spreadLabelRight);
    }
    // getResourceName gives the full package:type/entry form; for example, if hide_pages is absent
    // the message ends with the app package followed by ":id/hide_pages".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
