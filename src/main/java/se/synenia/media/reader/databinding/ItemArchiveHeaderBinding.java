/*
 * Wraps a layout that is nothing but a single TextView, so the binding exposes no child fields and
 * getRoot is the text view itself. inflate reads R.layout.item_archive_header and defers to bind,
 * which checks only for null before the cast.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

public final class ItemArchiveHeaderBinding implements ViewBinding {
  private final TextView rootView;

  private ItemArchiveHeaderBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemArchiveHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArchiveHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_archive_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArchiveHeaderBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no children to look up; a root of any other type fails this cast with
    // ClassCastException.
    return new ItemArchiveHeaderBinding((TextView) rootView);
  }
}
