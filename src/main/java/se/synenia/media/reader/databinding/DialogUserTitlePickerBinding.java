/*
 * Binds the dialog_user_title_picker layout, whose LinearLayout root is exposed both through
 * getRoot and as archivePage, together with a title label and a RecyclerView. bind casts the root,
 * then looks up title_label and title_list. It throws a NullPointerException naming the first of
 * these that is missing.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogUserTitlePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout archivePage;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RecyclerView titleList;

  private DialogUserTitlePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout archivePage, @NonNull TextView titleLabel,
      @NonNull RecyclerView titleList) {
    this.rootView = rootView;
    this.archivePage = archivePage;
    this.titleLabel = titleLabel;
    this.titleList = titleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserTitlePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserTitlePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_title_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserTitlePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Taken from the root by cast rather than a lookup, so it cannot fail with the missing-ID
      // message; a root that is not a LinearLayout throws ClassCastException here before any
      // lookup runs.
      LinearLayout archivePage = (LinearLayout) rootView;

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_list;
      RecyclerView titleList = ViewBindings.findChildViewById(rootView, id);
      if (titleList == null) {
        break missingId;
      }

      return new DialogUserTitlePickerBinding((LinearLayout) rootView, archivePage, titleLabel,
          titleList);
    }
    // Reached only after a break, with id set to title_label or title_list, whichever was checked
    // first and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
