/*
 * Binds the fragment_replica_spread layout, a MagicLayout root with a nested MagicLayout, a
 * ZoomView, and a ReplicaPageView with a ProgressBar for each of the left and right sides. Inflate
 * creates the tree and passes the root to bind. bind looks up six child IDs in a fixed order and
 * throws a NullPointerException naming the first one that is absent. The root is held both as
 * rootView for getRoot and as replicaSpreadRootLayout, so those two fields are the same object.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.replica.ReplicaPageView;
import se.synenia.media.reader.widget.MagicLayout;
import se.synenia.media.reader.widget.ZoomView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReplicaSpreadBinding implements ViewBinding {
  @NonNull
  private final MagicLayout rootView;

  @NonNull
  public final ProgressBar leftImageProgress;

  @NonNull
  public final ReplicaPageView leftImageView;

  /**
   * Found by ID among the root's descendants, so it is distinct from replicaSpreadRootLayout even
   * though both are MagicLayouts.
   */
  @NonNull
  public final MagicLayout replicaSpreadLayout;

  @NonNull
  public final MagicLayout replicaSpreadRootLayout;

  @NonNull
  public final ProgressBar rightImageProgress;

  @NonNull
  public final ReplicaPageView rightImageView;

  @NonNull
  public final ZoomView zoomView;

  private FragmentReplicaSpreadBinding(@NonNull MagicLayout rootView,
      @NonNull ProgressBar leftImageProgress, @NonNull ReplicaPageView leftImageView,
      @NonNull MagicLayout replicaSpreadLayout, @NonNull MagicLayout replicaSpreadRootLayout,
      @NonNull ProgressBar rightImageProgress, @NonNull ReplicaPageView rightImageView,
      @NonNull ZoomView zoomView) {
    this.rootView = rootView;
    this.leftImageProgress = leftImageProgress;
    this.leftImageView = leftImageView;
    this.replicaSpreadLayout = replicaSpreadLayout;
    this.replicaSpreadRootLayout = replicaSpreadRootLayout;
    this.rightImageProgress = rightImageProgress;
    this.rightImageView = rightImageView;
    this.zoomView = zoomView;
  }

  @Override
  @NonNull
  public MagicLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplicaSpreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplicaSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflating, so bind always gets the inflated root itself.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_replica_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplicaSpreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_image_progress;
      ProgressBar leftImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (leftImageProgress == null) {
        break missingId;
      }

      id = R.id.left_image_view;
      ReplicaPageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.replica_spread_layout;
      MagicLayout replicaSpreadLayout = ViewBindings.findChildViewById(rootView, id);
      if (replicaSpreadLayout == null) {
        break missingId;
      }

      // The root itself is reused as this field through a cast. The cast sits between the
      // spread-layout and right-progress lookups, so a root of another class fails only after the
      // first three lookups succeed.
      MagicLayout replicaSpreadRootLayout = (MagicLayout) rootView;

      id = R.id.right_image_progress;
      ProgressBar rightImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightImageProgress == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ReplicaPageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.zoom_view;
      // The typed assignment casts the generic lookup result, so a zoom_view of another view class
      // throws a ClassCastException rather than the missing-ID error.
      ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      return new FragmentReplicaSpreadBinding((MagicLayout) rootView, leftImageProgress,
          leftImageView, replicaSpreadLayout, replicaSpreadRootLayout, rightImageProgress,
          rightImageView, zoomView);
    }
    // Example: with left_image_view absent, the block breaks right after id was set to
    // R.id.left_image_view. Its resource name, ending in id/left_image_view, completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
