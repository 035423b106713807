/*
 * Binds R.layout.fragment_titles_overview to typed fields under a ConstraintLayout root: the
 * connection error panel, a title label, a RecyclerView list, an inner container and a top bar.
 * inflate builds the tree and always ends in bind. bind either returns a complete instance or
 * throws with the first missing id's resource name.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTitlesOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built by DialogConnectionErrorBinding.bind for the view under
   * no_internet_holder, not the view itself.
   */
  @NonNull
  public final DialogConnectionErrorBinding noInternetHolder;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RecyclerView titlesList;

  /**
   * Found by id among the root's descendants like the other fields, so it is separate from the
   * root. This differs from the settings and start page bindings, which reuse their root as a
   * field.
   */
  @NonNull
  public final ConstraintLayout titlesOverviewContainer;

  @NonNull
  public final ConstraintLayout topBar;

  private FragmentTitlesOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogConnectionErrorBinding noInternetHolder, @NonNull TextView titleLabel,
      @NonNull RecyclerView titlesList, @NonNull ConstraintLayout titlesOverviewContainer,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.noInternetHolder = noInternetHolder;
    this.titleLabel = titleLabel;
    this.titlesList = titlesList;
    this.titlesOverviewContainer = titlesOverviewContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitlesOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitlesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_titles_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTitlesOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_internet_holder;
      View noInternetHolder = ViewBindings.findChildViewById(rootView, id);
      if (noInternetHolder == null) {
        break missingId;
      }
      DialogConnectionErrorBinding binding_noInternetHolder = DialogConnectionErrorBinding.bind(noInternetHolder);

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.titles_list;
      RecyclerView titlesList = ViewBindings.findChildViewById(rootView, id);
      if (titlesList == null) {
        break missingId;
      }

      id = R.id.titles_overview_container;
      ConstraintLayout titlesOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (titlesOverviewContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has passed. A root of
      // another type fails with ClassCastException at this point.
      return new FragmentTitlesOverviewBinding((ConstraintLayout) rootView,
          binding_noInternetHolder, titleLabel, titlesList, titlesOverviewContainer, topBar);
    }
    // Converts the id that was being looked up when the block was left into its resource name, so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
