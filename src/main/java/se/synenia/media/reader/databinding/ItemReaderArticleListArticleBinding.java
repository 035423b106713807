/*
 * Binds the item_reader_article_list_article layout, a ConstraintLayout root with two text views
 * and two plain views. inflate inflates the layout, attaches it only if asked, and delegates to
 * bind. bind resolves the four children in order and throws on the first one missing. The private
 * constructor keeps the verified references as final fields.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemReaderArticleListArticleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView articleTitle;

  /**
   * Typed as plain View, so any view type under the divider id is accepted.
   */
  public final View divider;

  public final TextView sectionAndPage;

  /**
   * Also a plain View, so bind only requires that a view with selection_indicator exists.
   */
  public final View selectionIndicator;

  private ItemReaderArticleListArticleBinding(ConstraintLayout rootView, TextView articleTitle,
      View divider, TextView sectionAndPage, View selectionIndicator) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.divider = divider;
    this.sectionAndPage = sectionAndPage;
    this.selectionIndicator = selectionIndicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemReaderArticleListArticleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemReaderArticleListArticleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root View is returned. The parent only supplies layout params, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reader_article_list_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemReaderArticleListArticleBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.article_title;
      // The TextView result is a cast, so a non-TextView under article_title throws
      // ClassCastException instead of taking the break.
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      // This lookup cannot fail on type because the target is View. It breaks only when no view
      // with the id is found.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.section_and_page;
      TextView sectionAndPage = ViewBindings.findChildViewById(rootView, id);
      if (sectionAndPage == null) {
        break missingId;
      }

      // The last lookup. Reaching the return means all four children were found.
      id = R.id.selection_indicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemReaderArticleListArticleBinding((ConstraintLayout) rootView, articleTitle,
          divider, sectionAndPage, selectionIndicator);
    }
    // id names the first missing view in the order article_title, divider, section_and_page,
    // selection_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
