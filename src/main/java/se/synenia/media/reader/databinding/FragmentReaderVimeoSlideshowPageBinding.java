/*
 * Binds the fragment_reader_vimeo_slideshow_page layout, a PercentRelativeLayout root that
 * contains a WebView. Inflate builds the tree, and bind casts the root, then requires the web_view
 * child. If that child is absent, bind throws a NullPointerException naming the ID. The root is
 * exposed both through getRoot and as fragmentReaderSlideshowPage.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReaderVimeoSlideshowPageBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final PercentRelativeLayout fragmentReaderSlideshowPage;

  @NonNull
  public final WebView webView;

  private FragmentReaderVimeoSlideshowPageBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull PercentRelativeLayout fragmentReaderSlideshowPage, @NonNull WebView webView) {
    this.rootView = rootView;
    this.fragmentReaderSlideshowPage = fragmentReaderSlideshowPage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderVimeoSlideshowPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderVimeoSlideshowPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. The view is added to parent in the next step when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_reader_vimeo_slideshow_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderVimeoSlideshowPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the page itself, so it is cast rather than searched for. A root of another
      // class fails here with a ClassCastException, before web_view is looked up.
      PercentRelativeLayout fragmentReaderSlideshowPage = (PercentRelativeLayout) rootView;
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentReaderVimeoSlideshowPageBinding((PercentRelativeLayout) rootView,
          fragmentReaderSlideshowPage, webView);
    }
    // web_view is the only lookup, so id can hold no other ID when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
