/*
 * Binds the item_collapsible_text layout, whose root is a single TextView. inflate and bind
 * therefore do no child lookups. The root is cast once and exposed both through getRoot and
 * through the text field.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ItemCollapsibleTextBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * The same object as rootView, because the layout's root is the TextView itself.
   */
  public final TextView text;

  private ItemCollapsibleTextBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemCollapsibleTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCollapsibleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params. The root is attached below only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collapsible_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCollapsibleTextBinding bind(View rootView) {
    // Checked explicitly because this bind performs no child lookup that could fail on a null
    // root, and casting null succeeds, so without it the binding would silently hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView text = (TextView) rootView;
    return new ItemCollapsibleTextBinding((TextView) rootView, text);
  }
}
