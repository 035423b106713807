/*
 * Gives typed access to the views of the dialog_tts_model layout: its text labels, two buttons,
 * the content container and the nested top bar binding. As with the other dialog bindings, bind is
 * the only route to an instance. It looks up each child in order, wraps the top bar in
 * DialogTopBarBinding, and throws a NullPointerException naming the first missing ID.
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

public final class DialogTtsModelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeAppText;

  /**
   * content_view and top_bar are also IDs in the subscription notice binding; each lookup searches
   * only beneath its own root, so the two layouts can share them without conflict.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final Button googleTtsButton;

  @NonNull
  public final TextView googleTtsText;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DialogTopBarBinding topBar;

  private DialogTtsModelBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeAppText,
      @NonNull LinearLayout contentView, @NonNull Button googleTtsButton,
      @NonNull TextView googleTtsText, @NonNull Button settingsButton,
      @NonNull TextView settingsText, @NonNull TextView titleText,
      @NonNull DialogTopBarBinding topBar) {
    this.rootView = rootView;
    this.closeAppText = closeAppText;
    this.contentView = contentView;
    this.googleTtsButton = googleTtsButton;
    this.googleTtsText = googleTtsText;
    this.settingsButton = settingsButton;
    this.settingsText = settingsText;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTtsModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static DialogTtsModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tts_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTtsModelBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close_app_text;
      TextView closeAppText = ViewBindings.findChildViewById(rootView, id);
      if (closeAppText == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.google_tts_button;
      Button googleTtsButton = ViewBindings.findChildViewById(rootView, id);
      if (googleTtsButton == null) {
        break missingId;
      }

      id = R.id.google_tts_text;
      TextView googleTtsText = ViewBindings.findChildViewById(rootView, id);
      if (googleTtsText == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settings_text;
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Kept as a View and passed to DialogTopBarBinding.bind, which can throw its own
      // NullPointerException for close_button, or a ClassCastException if this view is not a
      // FrameLayout.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      // Arguments must follow the constructor's parameter order; several share the TextView or
      // Button type, so a swapped pair would still compile but would bind the wrong views.
      return new DialogTtsModelBinding((RelativeLayout) rootView, closeAppText, contentView,
          googleTtsButton, googleTtsText, settingsButton, settingsText, titleText, binding_topBar);
    }
    // id holds the first ID that failed; because close_app_text is checked before content_view, a
    // layout missing both reports only close_app_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
