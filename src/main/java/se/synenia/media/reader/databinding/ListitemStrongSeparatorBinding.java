/*
 * Wraps the listitem_strong_separator layout, a single view. inflate creates it and passes it to
 * bind, which null-checks it and stores it both as the root and as separator, without any id
 * lookups.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ListitemStrongSeparatorBinding implements ViewBinding {
  private final View rootView;

  /**
   * Refers to the root view itself, so separator and getRoot return one object.
   */
  public final View separator;

  private ListitemStrongSeparatorBinding(View rootView, View separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ListitemStrongSeparatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here; attaching, when asked, is the separate addView call below.
   */
  public static ListitemStrongSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_strong_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListitemStrongSeparatorBinding bind(View rootView) {
    // Any non-null View is accepted, because the root is stored as View and never cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListitemStrongSeparatorBinding(rootView, rootView);
  }
}
