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

import unnamed.On1;
import unnamed.Rj1;

public final class DialogPurchaseBinding implements On1 {
    public final ConstraintLayout contentView;
    public final TextView instructionsLabel;
    public final Button loginButton;
    public final TextView loginLabel;
    public final TextView messageLabel;
    public final LinearLayout purchaseConsumableHolder;
    public final LinearLayout purchaseSubscriptionHolder;
    private final ConstraintLayout rootView;
    public final ImageView thumbnailImage;
    public final TextView titleLabel;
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

    public static DialogPurchaseBinding bind(View view) {
        View topBarView;
        int id = R.id.content_view;
        ConstraintLayout constraintLayout = (ConstraintLayout) Rj1.E(id, view);
        if (constraintLayout != null) {
            id = R.id.instructions_label;
            TextView textView = (TextView) Rj1.E(id, view);
            if (textView != null) {
                id = R.id.login_button;
                Button button = (Button) Rj1.E(id, view);
                if (button != null) {
                    id = R.id.login_label;
                    TextView textView2 = (TextView) Rj1.E(id, view);
                    if (textView2 != null) {
                        id = R.id.message_label;
                        TextView textView3 = (TextView) Rj1.E(id, view);
                        if (textView3 != null) {
                            id = R.id.purchase_consumable_holder;
                            LinearLayout linearLayout = (LinearLayout) Rj1.E(id, view);
                            if (linearLayout != null) {
                                id = R.id.purchase_subscription_holder;
                                LinearLayout linearLayout2 = (LinearLayout) Rj1.E(id, view);
                                if (linearLayout2 != null) {
                                    id = R.id.thumbnail_image;
                                    ImageView imageView = (ImageView) Rj1.E(id, view);
                                    if (imageView != null) {
                                        id = R.id.title_label;
                                        TextView textView4 = (TextView) Rj1.E(id, view);
                                        if (textView4 != null && (topBarView = Rj1.E((id = R.id.top_bar), view)) != null) {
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPurchaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View inflate = inflater.inflate(R.layout.dialog_purchase, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // unnamed.On1
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
