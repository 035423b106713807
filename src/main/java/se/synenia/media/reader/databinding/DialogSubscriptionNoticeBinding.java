/*
 * Holds typed references to the subscription notice dialog's views, including a nested
 * DialogTopBarBinding for the top bar. Instances come only from bind, which is called directly or
 * through either inflate overload. bind looks up each child in order and throws a
 * NullPointerException naming the first missing ID. The nested binding is built last, so a close
 * button missing inside the top bar is reported from DialogTopBarBinding.bind with that inner ID.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSubscriptionNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activateSuscriptionLabel;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Holds a binding rather than a view; the bar's root and close button are reached through it as
   * topBar.getRoot() and topBar.closeButton.
   */
  @NonNull
  public final DialogTopBarBinding topBar;

  private DialogSubscriptionNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activateSuscriptionLabel, @NonNull LinearLayout contentView,
      @NonNull TextView messageLabel, @NonNull Button subscribeButton,
      @NonNull TextView titleLabel, @NonNull DialogTopBarBinding topBar) {
    this.rootView = rootView;
    this.activateSuscriptionLabel = activateSuscriptionLabel;
    this.contentView = contentView;
    this.messageLabel = messageLabel;
    this.subscribeButton = subscribeButton;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes the layout parameters and the explicit addView
    // does the attaching; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscription_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activate_suscription_label;
      TextView activateSuscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (activateSuscriptionLabel == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Fetched as a plain View because it is only passed to DialogTopBarBinding.bind, which casts
      // it to FrameLayout and looks up close_button beneath it.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      return new DialogSubscriptionNoticeBinding((RelativeLayout) rootView,
          activateSuscriptionLabel, contentView, messageLabel, subscribeButton, titleLabel,
          binding_topBar);
    }
    // id is whichever of the six IDs above first returned null; failures inside
    // DialogTopBarBinding.bind are thrown from that class and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
