/*
 * Gives typed access to the views of one archive issue card: cover image, titles, a download
 * button and two progress views. Both inflate overloads load R.layout.item_archive_issue and end
 * in bind. bind looks up seven child ids in order, throws naming the first missing one, and
 * otherwise builds a holder whose fields never change. This binding exposes the card twice,
 * through getRoot and through the public root field.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;

public final class ItemArchiveIssueBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final FrameLayout archiveCellLoadingHolder;

  public final ImageView downloadButton;

  public final ProgressBar downloadProgressBar;

  public final ProgressBar downloadSpinner;

  public final ImageView issueItemImage;

  public final TextView issueItemTitleText;

  public final TextView issueName;

  /**
   * Same object as rootView, kept as a public field so callers can reach the card without getRoot.
   */
  public final MaterialCardView root;

  private ItemArchiveIssueBinding(MaterialCardView rootView, FrameLayout archiveCellLoadingHolder,
      ImageView downloadButton, ProgressBar downloadProgressBar, ProgressBar downloadSpinner,
      ImageView issueItemImage, TextView issueItemTitleText, TextView issueName,
      MaterialCardView root) {
    this.rootView = rootView;
    this.archiveCellLoadingHolder = archiveCellLoadingHolder;
    this.downloadButton = downloadButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadSpinner = downloadSpinner;
    this.issueItemImage = issueItemImage;
    this.issueItemTitleText = issueItemTitleText;
    this.issueName = issueName;
    this.root = root;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemArchiveIssueBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveIssueBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the card rather than the parent, which bind
    // needs for its cast and lookups.
    View root = inflater.inflate(R.layout.item_archive_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveIssueBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters for reporting: if several ids are absent, the one listed first here is the
      // one named.
      id = R.id.archive_cell_loading_holder;
      FrameLayout archiveCellLoadingHolder = ViewBindings.findChildViewById(rootView, id);
      if (archiveCellLoadingHolder == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.download_spinner;
      ProgressBar downloadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (downloadSpinner == null) {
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

      id = R.id.issue_name;
      TextView issueName = ViewBindings.findChildViewById(rootView, id);
      if (issueName == null) {
        break missingId;
      }

      // root gets no lookup because it is the card itself, so it cannot be missing, only of the
      // wrong type, which fails this cast.
      MaterialCardView root = (MaterialCardView) rootView;

      return new ItemArchiveIssueBinding((MaterialCardView) rootView, archiveCellLoadingHolder,
          downloadButton, downloadProgressBar, downloadSpinner, issueItemImage, issueItemTitleText,
          issueName, root);
    }
    // Example: a layout missing download_spinner but holding the three views checked before it
    // throws with download_spinner's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
