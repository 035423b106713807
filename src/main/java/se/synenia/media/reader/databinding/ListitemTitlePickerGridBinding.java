/*
 * Maps the listitem_title_picker_grid layout, a MaterialCardView card, onto a check mark image, a
 * logo image and a title text. inflate builds the tree and passes the root to bind. bind looks the
 * three children up in order and builds an instance only when all exist. Otherwise a
 * NullPointerException names the first id not found.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemTitlePickerGridBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to MaterialCardView, so another root type
   * throws ClassCastException.
   */
  private final MaterialCardView rootView;

  public final ImageView checkmark;

  public final ImageView titleLogo;

  public final TextView titleText;

  private ListitemTitlePickerGridBinding(MaterialCardView rootView, ImageView checkmark,
      ImageView titleLogo, TextView titleText) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.titleLogo = titleLogo;
    this.titleText = titleText;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ListitemTitlePickerGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListitemTitlePickerGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only to create layout params; the tree is attached by the addView below,
    // not by the inflater.
    View root = inflater.inflate(R.layout.listitem_title_picker_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemTitlePickerGridBinding bind(View rootView) {
    int id;
    // The order is checkmark, title_logo, then title_text, and id is updated before each lookup so
    // a break keeps the failing id.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.title_logo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, id);
      if (titleLogo == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three children were found.
      return new ListitemTitlePickerGridBinding((MaterialCardView) rootView, checkmark, titleLogo,
          titleText);
    }
    // For example, a layout lacking title_logo reports package:id/title_logo, and title_text is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
