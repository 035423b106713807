/*
 * Wraps the item_tts_speed_selector layout, whose whole tree is a single CheckedTextView. inflate
 * creates it and bind casts the root into the binding, with no child lookups and so no missing-id
 * errors.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ItemTtsSpeedSelectorBinding implements ViewBinding {
  private final CheckedTextView rootView;

  private ItemTtsSpeedSelectorBinding(CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public CheckedTextView getRoot() {
    return rootView;
  }

  public static ItemTtsSpeedSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTtsSpeedSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tts_speed_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to find, the only checks are for null and for the root being a
   * CheckedTextView; any other type throws ClassCastException.
   */
  public static ItemTtsSpeedSelectorBinding bind(View rootView) {
    // An explicit check, since no id lookup would fail first; the message names only the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTtsSpeedSelectorBinding((CheckedTextView) rootView);
  }
}
