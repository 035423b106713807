/*
 * Gives the start page's inflated view tree typed, non-null access to its images, scroll and
 * refresh containers, top bar and connection error panel. inflate creates the tree from
 * R.layout.fragment_start_page and passes it to bind. bind looks up every required id under the
 * root and wraps the no_internet_holder view in a DialogConnectionErrorBinding. It then builds the
 * instance or throws, naming the first missing id. The root must be a StartPageView, and it is
 * exposed both through getRoot and as the startPage field.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.startpage.StartPageComponentAwareScrollView;
import se.synenia.media.reader.widget.startpage.StartPageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentStartPageBinding implements ViewBinding {
  @NonNull
  private final StartPageView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final View buttonStartMargin;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView logotype;

  /**
   * Holds the binding built from the view under no_internet_holder, not the view itself. The
   * panel's inner widgets are reached through that binding.
   */
  @NonNull
  public final DialogConnectionErrorBinding noInternetHolder;

  @NonNull
  public final StartPageComponentAwareScrollView scrollView;

  /**
   * This is the root itself, not a looked-up child, so it is the same object getRoot returns.
   */
  @NonNull
  public final StartPageView startPage;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ImageView userTitlePickerButton;

  private FragmentStartPageBinding(@NonNull StartPageView rootView,
      @NonNull ImageView backgroundImage, @NonNull View buttonStartMargin,
      @NonNull LinearLayout contentLayout, @NonNull ImageView logotype,
      @NonNull DialogConnectionErrorBinding noInternetHolder,
      @NonNull StartPageComponentAwareScrollView scrollView, @NonNull StartPageView startPage,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ConstraintLayout topBar,
      @NonNull ImageView userTitlePickerButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonStartMargin = buttonStartMargin;
    this.contentLayout = contentLayout;
    this.logotype = logotype;
    this.noInternetHolder = noInternetHolder;
    this.scrollView = scrollView;
    this.startPage = startPage;
    this.swipeToRefresh = swipeToRefresh;
    this.topBar = topBar;
    this.userTitlePickerButton = userTitlePickerButton;
  }

  @Override
  @NonNull
  public StartPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button_start_margin;
      View buttonStartMargin = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartMargin == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.logotype;
      ImageView logotype = ViewBindings.findChildViewById(rootView, id);
      if (logotype == null) {
        break missingId;
      }

      id = R.id.no_internet_holder;
      View noInternetHolder = ViewBindings.findChildViewById(rootView, id);
      if (noInternetHolder == null) {
        break missingId;
      }
      // This runs only after the null check, so DialogConnectionErrorBinding.bind is always given
      // a view that was found.
      DialogConnectionErrorBinding binding_noInternetHolder = DialogConnectionErrorBinding.bind(noInternetHolder);

      id = R.id.scrollView;
      StartPageComponentAwareScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is used as startPage with no lookup. A root of any other type fails here with
      // ClassCastException, before the swipe_to_refresh, top_bar and user_title_picker_button
      // lookups run.
      StartPageView startPage = (StartPageView) rootView;

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.user_title_picker_button;
      ImageView userTitlePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (userTitlePickerButton == null) {
        break missingId;
      }

      // Reached only once all lookups succeed. rootView and startPage end up as the same
      // StartPageView.
      return new FragmentStartPageBinding((StartPageView) rootView, backgroundImage,
          buttonStartMargin, contentLayout, logotype, binding_noInternetHolder, scrollView,
          startPage, swipeToRefresh, topBar, userTitlePickerButton);
    }
    // getResourceName turns the id left in id by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
