/*
 * Wraps R.layout.item_article_list_selectable_background, whose root may be any View type, so
 * getRoot returns a plain View and no cast or child lookup is done. Both inflate overloads end in
 * bind, which only rejects a null root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

public final class ItemArticleListSelectableBackgroundBinding implements ViewBinding {
  private final View rootView;

  private ItemArticleListSelectableBackgroundBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemArticleListSelectableBackgroundBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemArticleListSelectableBackgroundBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root, not the parent, before the
    // optional addView.
    View root = inflater.inflate(R.layout.item_article_list_selectable_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemArticleListSelectableBackgroundBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemArticleListSelectableBackgroundBinding(rootView);
  }
}
