/*
 * Maps the listitem_title_picker_list layout, a FrameLayout holding one CheckedTextView, onto
 * typed fields. inflate builds the tree and hands the root to bind, which looks up the item child
 * by id. If it is absent, bind throws a NullPointerException naming that id; otherwise it wraps
 * the child with the root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemTitlePickerListBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so another root type throws ClassCastException.
   */
  private final FrameLayout rootView;

  public final CheckedTextView item;

  private ListitemTitlePickerListBinding(FrameLayout rootView, CheckedTextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ListitemTitlePickerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListitemTitlePickerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that only the addView below attaches, and only when asked.
    View root = inflater.inflate(R.layout.listitem_title_picker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemTitlePickerListBinding bind(View rootView) {
    int id;
    missingId: {
      // The only required child, so a failed lookup always reports item.
      id = R.id.item;
      CheckedTextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after the child lookup succeeded.
      return new ListitemTitlePickerListBinding((FrameLayout) rootView, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
