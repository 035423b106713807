/*
 * Maps the listitem_radiobutton layout onto one required radio button and the root, which is
 * exposed twice. inflate builds the tree and hands the root to bind. bind looks up
 * item_radio_button, fails with a NullPointerException naming it if absent, and otherwise wraps
 * the button and the root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemRadiobuttonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RadioButton itemRadioButton;

  /**
   * Holds the root itself, so it is always the same object as getRoot.
   */
  public final ConstraintLayout itemRadioButtonHolder;

  private ListitemRadiobuttonBinding(ConstraintLayout rootView, RadioButton itemRadioButton,
      ConstraintLayout itemRadioButtonHolder) {
    this.rootView = rootView;
    this.itemRadioButton = itemRadioButton;
    this.itemRadioButtonHolder = itemRadioButtonHolder;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListitemRadiobuttonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root's layout params suit that container even when attachToParent is
   * false.
   */
  public static ListitemRadiobuttonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_radiobutton, parent, false);
    // A true attachToParent with a null parent fails here, when addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemRadiobuttonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_radio_button;
      RadioButton itemRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (itemRadioButton == null) {
        break missingId;
      }

      // The cast happens only after the radio button was found, so a wrong root type surfaces as
      // ClassCastException only when the child lookup succeeds.
      ConstraintLayout itemRadioButtonHolder = (ConstraintLayout) rootView;

      return new ListitemRadiobuttonBinding((ConstraintLayout) rootView, itemRadioButton,
          itemRadioButtonHolder);
    }
    // With a single lookup the failing id is always item_radio_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
