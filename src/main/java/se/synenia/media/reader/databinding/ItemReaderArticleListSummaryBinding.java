/*
 * Binds the item_reader_article_list_summary layout, a FrameLayout root holding one summary
 * TextView. inflate inflates the layout, attaches it when asked, and hands the root to bind. bind
 * either finds the text view and wraps both views, or throws naming summary_text.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemReaderArticleListSummaryBinding implements ViewBinding {
  /**
   * Typed FrameLayout, so bind's cast fails with ClassCastException for any other root type.
   */
  private final FrameLayout rootView;

  public final TextView summaryText;

  private ItemReaderArticleListSummaryBinding(FrameLayout rootView, TextView summaryText) {
    this.rootView = rootView;
    this.summaryText = summaryText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemReaderArticleListSummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemReaderArticleListSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_reader_article_list_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemReaderArticleListSummaryBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The only lookup, so id is always R.id.summary_text when the block is left by the break.
      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      return new ItemReaderArticleListSummaryBinding((FrameLayout) rootView, summaryText);
    }
    // getResourceName gives the package:type/entry name of summary_text, which is the only view
    // this binding can report missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
