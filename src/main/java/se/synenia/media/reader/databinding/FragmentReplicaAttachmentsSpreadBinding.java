/*
 * Binds the fragment_replica_attachments_spread layout, a LinearLayout root with a nested
 * LinearLayout and left and right attachment page views. Each page view is found by ID and then
 * handed to ReplicaAttachmentsViewBinding.bind, so the two page fields are nested bindings rather
 * than raw views. Inflate builds the tree and passes the root to bind. bind throws a
 * NullPointerException naming the first of its three IDs that is not found. The root also serves
 * as replicaAttachmentsSpreadRootLayout.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReplicaAttachmentsSpreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the view with ID left_attachments_page_view, through which its own
   * fields are reached.
   */
  @NonNull
  public final ReplicaAttachmentsViewBinding leftAttachmentsPageView;

  @NonNull
  public final LinearLayout replicaAttachmentsSpreadLayout;

  @NonNull
  public final LinearLayout replicaAttachmentsSpreadRootLayout;

  @NonNull
  public final ReplicaAttachmentsViewBinding rightAttachmentsPageView;

  private FragmentReplicaAttachmentsSpreadBinding(@NonNull LinearLayout rootView,
      @NonNull ReplicaAttachmentsViewBinding leftAttachmentsPageView,
      @NonNull LinearLayout replicaAttachmentsSpreadLayout,
      @NonNull LinearLayout replicaAttachmentsSpreadRootLayout,
      @NonNull ReplicaAttachmentsViewBinding rightAttachmentsPageView) {
    this.rootView = rootView;
    this.leftAttachmentsPageView = leftAttachmentsPageView;
    this.replicaAttachmentsSpreadLayout = replicaAttachmentsSpreadLayout;
    this.replicaAttachmentsSpreadRootLayout = replicaAttachmentsSpreadRootLayout;
    this.rightAttachmentsPageView = rightAttachmentsPageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplicaAttachmentsSpreadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplicaAttachmentsSpreadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_replica_attachments_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplicaAttachmentsSpreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_attachments_page_view;
      View leftAttachmentsPageView = ViewBindings.findChildViewById(rootView, id);
      if (leftAttachmentsPageView == null) {
        break missingId;
      }
      // The left subtree is bound before the spread layout and the right view are checked. Any
      // exception from this nested bind therefore surfaces before a missing-ID error for those
      // later views.
      ReplicaAttachmentsViewBinding binding_leftAttachmentsPageView = ReplicaAttachmentsViewBinding.bind(leftAttachmentsPageView);

      id = R.id.replica_attachments_spread_layout;
      LinearLayout replicaAttachmentsSpreadLayout = ViewBindings.findChildViewById(rootView, id);
      if (replicaAttachmentsSpreadLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by a lookup, so it is the same object as rootView. A
      // root that is not a LinearLayout fails here with a ClassCastException, after the first two
      // lookups have succeeded.
      LinearLayout replicaAttachmentsSpreadRootLayout = (LinearLayout) rootView;

      id = R.id.right_attachments_page_view;
      View rightAttachmentsPageView = ViewBindings.findChildViewById(rootView, id);
      if (rightAttachmentsPageView == null) {
        break missingId;
      }
      ReplicaAttachmentsViewBinding binding_rightAttachmentsPageView = ReplicaAttachmentsViewBinding.bind(rightAttachmentsPageView);

      return new FragmentReplicaAttachmentsSpreadBinding((LinearLayout) rootView,
          binding_leftAttachmentsPageView, replicaAttachmentsSpreadLayout,
          replicaAttachmentsSpreadRootLayout, binding_rightAttachmentsPageView);
    }
    // id still holds the last ID assigned before the break. For example, a missing
    // right_attachments_page_view is reported by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
