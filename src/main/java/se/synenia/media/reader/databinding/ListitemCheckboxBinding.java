/*
 * Maps the listitem_checkbox layout onto its root, a checkbox and an icon. inflate builds the tree
 * and hands the root to bind. bind exposes the root a second time as archivePage, then requires
 * the checkbox and the icon by id. If either child is missing, a NullPointerException names its
 * id.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemCheckboxBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns the cast root here rather than looking up a child.
   */
  public final ConstraintLayout archivePage;

  public final CheckBox itemCheckBox;

  public final ImageView itemIcon;

  private ListitemCheckboxBinding(ConstraintLayout rootView, ConstraintLayout archivePage,
      CheckBox itemCheckBox, ImageView itemIcon) {
    this.rootView = rootView;
    this.archivePage = archivePage;
    this.itemCheckBox = itemCheckBox;
    this.itemIcon = itemIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListitemCheckboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListitemCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemCheckboxBinding bind(View rootView) {
    int id;
    missingId: {
      // No lookup is needed because the root itself fills this field, so id is not set yet; it is
      // assigned before the first lookup below, which keeps the error path valid.
      ConstraintLayout archivePage = (ConstraintLayout) rootView;

      // If the checkbox is missing, the error names item_check_box and the icon is never looked
      // up.
      id = R.id.item_check_box;
      CheckBox itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // rootView is cast twice, once for archivePage and once for the root field, so both fields
      // point to one ConstraintLayout.
      return new ListitemCheckboxBinding((ConstraintLayout) rootView, archivePage, itemCheckBox,
          itemIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
