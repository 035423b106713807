/*
 * Binds the purchase dialog layout: labels, a login button, a thumbnail, two LinearLayout holders
 * for purchase options and a nested top-bar binding. inflate creates the layout and then calls
 * bind. bind locates each child by ID under the root and returns a binding only if all of them
 * exist, otherwise it throws with the missing ID's resource name. The root must be a
 * ConstraintLayout, and contentView is a separate ConstraintLayout found by ID.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPurchaseBinding implements ViewBinding {
    public final ConstraintLayout contentView;
    public final TextView instructionsLabel;
    public final Button loginButton;
    public final TextView loginLabel;
    public final TextView messageLabel;
    /**
     * A container found by ID; the binding only exposes it and adds no children itself.
     */
    public final LinearLayout purchaseConsumableHolder;
    public final LinearLayout purchaseSubscriptionHolder;
    private final ConstraintLayout rootView;
    public final ImageView thumbnailImage;
    public final TextView titleLabel;
    /**
     * Wraps the view found under R.id.top_bar, so its children are reached through this nested
     * binding.
     */
    public final DialogTopBarBinding topBar;
    private DialogPurchaseBinding(ConstraintLayout rootView, ConstraintLayout contentView, TextView instructionsLabel, Button loginButton, TextView loginLabel, TextView messageLabel, LinearLayout purchaseConsumableHolder, LinearLayout purchaseSubscriptionHolder, ImageView thumbnailImage, TextView titleLabel, DialogTopBarBinding topBar) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.instructionsLabel = instructionsLabel;
        this.loginButton = loginButton;
        this.loginLabel = loginLabel;
        this.messageLabel = messageLabel;
        this.purchaseConsumableHolder = purchaseConsumableHolder;
        this.purchaseSubscriptionHolder = purchaseSubscriptionHolder;
        this.thumbnailImage = thumbnailImage;
        this.titleLabel = titleLabel;
        this.topBar = topBar;
    }

    /**
     * Lookups proceed in a fixed order ending with title_label and top_bar, and id is updated
     * before each one so the failure message always names the child that broke the chain.
     */
    public static DialogPurchaseBinding bind(View view) {
        // Declared outside the nested ifs because its value comes from an assignment inside the
        // final condition.
        View topBarView;
        int id = R.id.content_view;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.instructions_label;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.login_button;
                Button button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = R.id.login_label;
                    TextView textView2 = ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.message_label;
                        TextView textView3 = ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.purchase_consumable_holder;
                            LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = R.id.purchase_subscription_holder;
                                LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = R.id.thumbnail_image;
                                    ImageView imageView = ViewBindings.findChildViewById(view, id);
                                    if (imageView != null) {
                                        id = R.id.title_label;
                                        TextView textView4 = ViewBindings.findChildViewById(view, id);
                                        // If title_label is null, evaluation stops and id stays
                                        // R.id.title_label. Otherwise id becomes R.id.top_bar
                                        // before that lookup runs, so a missing top bar is
                                        // reported under its own ID.
                                        if (textView4 != null && (topBarView = ViewBindings.findChildViewById(view, (id = R.id.top_bar))) != null) {
                                            // The nested DialogTopBarBinding is built inline, only
                                            // after every other child has been found, and the root
                                            // view is cast to ConstraintLayout for rootView.
                                            return new DialogPurchaseBinding((ConstraintLayout) view, constraintLayout, textView, button, textView2, textView3, linearLayout, linearLayout2, imageView, textView4, DialogTopBarBinding.bind(topBarView));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Uses the resource name of the last attempted ID to build the message of the thrown
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPurchaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing root while refusing to attach lets the parent supply layout params without
        // adding the view before it is bound.
        View inflate = inflater.inflate(R.layout.dialog_purchase, root, false);
        // addView is called on root without a null check, so true is only valid with a non-null
        // parent.
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view bind was called with, which is the inflated layout's root in the
        // inflate paths.
        return this.rootView;
    }
}
