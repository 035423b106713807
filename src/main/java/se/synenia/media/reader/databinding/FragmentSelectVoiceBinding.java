/*
 * Binds the fragment_select_voice layout, a ConstraintLayout root, to fields for an ImageButton, a
 * TextView, a nested ConstraintLayout and a RecyclerView. Inflate builds the tree and passes its
 * root to bind. bind casts the root and then requires four child IDs in order, throwing a
 * NullPointerException that names the first one absent. The root is exposed twice, through getRoot
 * and as archivePage.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSelectVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout archivePage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Found by ID below the root, so it is a separate ConstraintLayout from archivePage.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final RecyclerView voiceList;

  private FragmentSelectVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout archivePage, @NonNull ImageButton backButton,
      @NonNull TextView titleLabel, @NonNull ConstraintLayout topBar,
      @NonNull RecyclerView voiceList) {
    this.rootView = rootView;
    this.archivePage = archivePage;
    this.backButton = backButton;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
    this.voiceList = voiceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params during inflation. The view joins parent in the next
    // step when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_select_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root that is not a ConstraintLayout fails with a ClassCastException
      // before any child lookup.
      ConstraintLayout archivePage = (ConstraintLayout) rootView;
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.voice_list;
      RecyclerView voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      return new FragmentSelectVoiceBinding((ConstraintLayout) rootView, archivePage, backButton,
          titleLabel, topBar, voiceList);
    }
    // Reached only through a break, with id naming the lookup that failed. A missing voice_list
    // yields its package-qualified name ending in id/voice_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
