/*
 * Maps the listitem_loading_radiobutton layout onto a radio button, a progress bar and the root
 * container. inflate builds the tree and hands the root to bind. bind requires the radio button
 * and the progress bar by id and exposes the root itself as itemRadioButtonHolder. A missing child
 * stops binding with a NullPointerException naming its id.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemLoadingRadiobuttonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RadioButton itemLoadingText;

  /**
   * The same ConstraintLayout as rootView, not a separate child.
   */
  public final ConstraintLayout itemRadioButtonHolder;

  public final ProgressBar progressBar;

  private ListitemLoadingRadiobuttonBinding(ConstraintLayout rootView, RadioButton itemLoadingText,
      ConstraintLayout itemRadioButtonHolder, ProgressBar progressBar) {
    this.rootView = rootView;
    this.itemLoadingText = itemLoadingText;
    this.itemRadioButtonHolder = itemRadioButtonHolder;
    this.progressBar = progressBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListitemLoadingRadiobuttonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListitemLoadingRadiobuttonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_loading_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemLoadingRadiobuttonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_loading_text;
      RadioButton itemLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (itemLoadingText == null) {
        break missingId;
      }

      // Placed between the two lookups; it needs no id, so id still holds item_loading_text until
      // the next assignment.
      ConstraintLayout itemRadioButtonHolder = (ConstraintLayout) rootView;

      // If the radio button was found but this lookup fails, id is progressBar and the message
      // ends with package:id/progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ListitemLoadingRadiobuttonBinding((ConstraintLayout) rootView, itemLoadingText,
          itemRadioButtonHolder, progressBar);
    }
    // Reached only through a break, when id holds the id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
