/*
 * Maps the login dialog layout onto typed fields: username and password inputs with their error
 * labels, a show/hide control, login and cancel buttons, a loader with its background, several
 * labels, and a nested top-bar binding. inflate creates the layout and passes it to bind. bind
 * resolves each child by ID in sequence and fails on the first absent one. The top bar is a nested
 * layout, so bind finds its root view and wraps it with DialogTopBarBinding.bind, which gives
 * callers access to the top bar's own children through topBar.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLoginBinding implements ViewBinding {
    public final LinearLayout contentView;
    public final TextView forgotCredentialsLabel;
    public final Button loginButton;
    public final Button loginCancelButton;
    public final TextView loginErrorLabel;
    public final ProgressBar loginLoader;
    /**
     * Typed as a plain View, so any view type with this ID satisfies the lookup.
     */
    public final View loginLoaderBackground;
    public final TextView messageLabel;
    public final TextView passwordErrorLabel;
    public final EditText passwordInput;
    private final RelativeLayout rootView;
    public final TextView registerLabel;
    public final ImageView showHideButton;
    public final TextView titleLabel;
    /**
     * A nested binding rather than a view; its root is the child found under R.id.top_bar.
     */
    public final DialogTopBarBinding topBar;
    public final TextView usernameErrorLabel;
    public final EditText usernameInput;
    private DialogLoginBinding(RelativeLayout rootView, LinearLayout contentView, TextView forgotCredentialsLabel, Button loginButton, Button loginCancelButton, TextView loginErrorLabel, ProgressBar loginLoader, View loginLoaderBackground, TextView messageLabel, TextView passwordErrorLabel, EditText passwordInput, TextView registerLabel, ImageView showHideButton, TextView titleLabel, DialogTopBarBinding topBar, TextView usernameErrorLabel, EditText usernameInput) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.forgotCredentialsLabel = forgotCredentialsLabel;
        this.loginButton = loginButton;
        this.loginCancelButton = loginCancelButton;
        this.loginErrorLabel = loginErrorLabel;
        this.loginLoader = loginLoader;
        this.loginLoaderBackground = loginLoaderBackground;
        this.messageLabel = messageLabel;
        this.passwordErrorLabel = passwordErrorLabel;
        this.passwordInput = passwordInput;
        this.registerLabel = registerLabel;
        this.showHideButton = showHideButton;
        this.titleLabel = titleLabel;
        this.topBar = topBar;
        this.usernameErrorLabel = usernameErrorLabel;
        this.usernameInput = usernameInput;
    }

    /**
     * Every child must be present. Lookups run from content_view to username_input, and id always
     * holds the ID of the most recent attempt, so the thrown message points to the first missing
     * view.
     */
    public static DialogLoginBinding bind(View view) {
        // Declared ahead of the chain because it is assigned inside the condition that checks the
        // title label.
        View topBarView;
        int id = R.id.content_view;
        LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.forgot_credentials_label;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.login_button;
                Button button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = R.id.login_cancel_button;
                    Button button2 = ViewBindings.findChildViewById(view, id);
                    if (button2 != null) {
                        id = R.id.login_error_label;
                        TextView textView2 = ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.login_loader;
                            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                            if (progressBar != null) {
                                id = R.id.login_loader_background;
                                View loaderBackground = ViewBindings.findChildViewById(view, id);
                                if (loaderBackground != null) {
                                    id = R.id.message_label;
                                    TextView textView3 = ViewBindings.findChildViewById(view, id);
                                    if (textView3 != null) {
                                        id = R.id.password_error_label;
                                        TextView textView4 = ViewBindings.findChildViewById(view, id);
                                        if (textView4 != null) {
                                            id = R.id.password_input;
                                            EditText editText = ViewBindings.findChildViewById(view, id);
                                            if (editText != null) {
                                                id = R.id.register_label;
                                                TextView textView5 = ViewBindings.findChildViewById(view, id);
                                                if (textView5 != null) {
                                                    id = R.id.show_hide_button;
                                                    ImageView imageView = ViewBindings.findChildViewById(view, id);
                                                    if (imageView != null) {
                                                        id = R.id.title_label;
                                                        TextView textView6 = ViewBindings.findChildViewById(view, id);
                                                        // The && short-circuits. If title_label is missing,
                                                        // the top_bar lookup never runs and id keeps
                                                        // R.id.title_label. If the title exists but top_bar
                                                        // does not, id has already been switched to
                                                        // R.id.top_bar before the null test, so the error
                                                        // names top_bar.
                                                        if (textView6 != null && (topBarView = ViewBindings.findChildViewById(view, (id = R.id.top_bar))) != null) {
                                                            // Runs before the username lookups, so a top-bar
                                                            // layout problem is raised before any missing
                                                            // username view is detected.
                                                            DialogTopBarBinding bind = DialogTopBarBinding.bind(topBarView);
                                                            id = R.id.username_error_label;
                                                            TextView textView7 = ViewBindings.findChildViewById(view, id);
                                                            if (textView7 != null) {
                                                                id = R.id.username_input;
                                                                EditText editText2 = ViewBindings.findChildViewById(view, id);
                                                                if (editText2 != null) {
                                                                    // Arguments follow the constructor's parameter
                                                                    // order, not the lookup order. The root view is cast
                                                                    // to RelativeLayout here and throws
                                                                    // ClassCastException if it is another type.
                                                                    return new DialogLoginBinding((RelativeLayout) view, linearLayout, textView, button, button2, textView2, progressBar, loaderBackground, textView3, textView4, editText, textView5, imageView, textView6, bind, textView7, editText2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of whichever ID the lookup chain stopped on.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the inflated root gets no layout params from a container.
     */
    public static DialogLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot is always false for the inflater, so bind runs on the new layout's own root
        // rather than on the parent.
        View inflate = inflater.inflate(R.layout.dialog_login, root, false);
        // A true flag with a null root would fail at addView, so callers must pair true with a
        // real parent.
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind received as its view argument.
        return this.rootView;
    }
}
