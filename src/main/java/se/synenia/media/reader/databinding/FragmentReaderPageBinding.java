/*
 * Binds the fragment_reader_page layout, which consists only of a ReaderPageLayout root, so bind
 * does no child lookups. Inflate creates the tree and bind wraps its root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ReaderPageLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentReaderPageBinding implements ViewBinding {
  @NonNull
  private final ReaderPageLayout rootView;

  /**
   * Same object as the private root; both come from the cast of rootView in bind.
   */
  @NonNull
  public final ReaderPageLayout readerPageLayout;

  private FragmentReaderPageBinding(@NonNull ReaderPageLayout rootView,
      @NonNull ReaderPageLayout readerPageLayout) {
    this.rootView = rootView;
    this.readerPageLayout = readerPageLayout;
  }

  @Override
  @NonNull
  public ReaderPageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reader_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderPageBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is the parameter name. A
    // non-null root of another class fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ReaderPageLayout readerPageLayout = (ReaderPageLayout) rootView;

    return new FragmentReaderPageBinding((ReaderPageLayout) rootView, readerPageLayout);
  }
}
