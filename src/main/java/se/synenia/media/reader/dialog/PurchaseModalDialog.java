/*
 * Shows a purchase sheet for one issue: a title, a lead text, the issue name and thumbnail, an
 * optional login prompt and button, and buy buttons for one-time products and subscription offers.
 * Texts come from custom content keys, with string resources as fallbacks. createView builds the
 * static parts first and then starts two billing queries whose results arrive separately. Each
 * result list is sorted, and its buttons are added through the view's message queue. Pressing a
 * buy button passes the product, an offer token for subscriptions and the issue identifier to the
 * hosting activity, then dismisses the dialog.
 */
package se.synenia.media.reader.dialog;

import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.billing.BillingExtKt;
import se.synenia.media.reader.billing.BillingManager;
import se.synenia.media.reader.billing.ConsumablePriceComparator;
import se.synenia.media.reader.billing.SubscriptionPeriodComparator;
import se.synenia.media.reader.billing.model.SubscriptionOffer;
import se.synenia.media.reader.net.GlideUtils;
import se.synenia.media.reader.net.authorization.AuthorityFactory;
import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.utils.CustomContentCollectionUtil;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.BaseModalDialog;
import autodispose2.AutoDispose;
import unnamed.FontStyle;
import com.bumptech.glide.request.RequestOptions;
import unnamed.DebugLog;
import io.reactivex.rxjava3.core.Single;
import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.load.model.GlideUrl;
import unnamed.TypefaceLoader;

public class PurchaseModalDialog extends BaseModalDialog {
    private static final String TAG = "PurchaseModalDialog";

    /**
     * The issue identifier, thumbnail media and name are set only by newInstance. The billing
     * queries, the thumbnail URL and every purchase call read them.
     */
    private IssueIdentifier issueIdentifier;
    private String name;
    private Media thumbnail;
    /**
     * Kept as a field so setMessage can change the text later. It stays null until createView has
     * run, so setMessage must not be called before then.
     */
    private TextView messageLabel = null;
    private TextView loginLabel = null;
    /**
     * Optional callback handed to the login flow. When it is null, the plain login call is used
     * instead.
     */
    private Runnable onLoggedIn = null;
    private final UserManager userManager = UserManager.INSTANCE;

    /**
     * Values are stored directly in the new instance's fields, not passed in any other way, so
     * they exist only on this object.
     */
    public static PurchaseModalDialog newInstance(final IssueIdentifier issueIdentifier,
                                                  final Media thumbnail, final String name, Runnable onLoggedIn) {
        final PurchaseModalDialog dialog = new PurchaseModalDialog();
        dialog.issueIdentifier = issueIdentifier;
        dialog.thumbnail = thumbnail;
        dialog.name = name;
        dialog.onLoggedIn = onLoggedIn;
        return dialog;
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        final View view = layoutInflater.inflate(se.synenia.media.reader.R.layout.dialog_purchase, container, false);
        // Each initializer looks up its own view in the freshly inflated layout. The message and
        // login labels are also kept in fields.
        initializeTitleLabel(view);
        initializeMessageLabel(view);
        initializeLoginLabel(view);
        initializeInstructionsLabel(view);
        initializeLoginButton(view);
        loadIssueThumbnail(view);

        try {
            // The host is cast once here and captured by both button callbacks. A host that does
            // not implement the interface throws ClassCastException, which the catch rethrows as
            // IllegalStateException.
            AuthorizationHostActivity hostActivity = (AuthorizationHostActivity) getActivity();

            // We'll start queries and display products as they arrive asynchronously
            BillingManager billingManager = BillingManager.getInstance();

            // The two queries run independently, so either button group may appear first. A
            // failure in one leaves the other group unaffected.
            Single<List<ProductDetails>> consumablesResult =
                    billingManager.queryAvailableConsumableDetails(issueIdentifier);
            // Results are disposed of with the dialog's lifecycle
            consumablesResult.to(AutoDispose.autoDisposable(scope))
                    .subscribe(products -> setupConsumableButtons(view, hostActivity, (List<ProductDetails>) products),
                            error -> handleConsumableError((Throwable) error));

            Single<List<SubscriptionOffer>> subscriptionsResult =
                    billingManager.queryAvailableSubscriptionDetails(issueIdentifier);
            subscriptionsResult.to(AutoDispose.autoDisposable(scope))
                    .subscribe(offers -> setupSubscriptionButtons(view, hostActivity, (List<SubscriptionOffer>) offers),
                            error -> handleSubscriptionError((Throwable) error));
        } catch (ClassCastException e) {
            throw new IllegalStateException("PurchaseModalDialog might be only displayed in Activities implementing " +
                    "PurchaseDialogHostActivity");
        }

        return view;
    }

    /**
     * The title uses the custom header text when the content provides one, otherwise the purchase
     * string. It is rendered as HTML with clickable links.
     */
    private void initializeTitleLabel(View view) {
        TextView titleLabel = view.findViewById(se.synenia.media.reader.R.id.title_label);
        titleLabel.setMovementMethod(LinkMovementMethod.getInstance());
        if (getContext() != null) {
            Typeface typeface = TypefaceLoader.loadTypeface(getContext());
            titleLabel.setTypeface(typeface);
        }
        CustomContentCollectionUtil util = CustomContentCollectionUtil.INSTANCE;
        String titleText = util.getString("text_in_app_products_header", getString(R.string.purchase));
        BaseModalDialog.setTextViewHtmlText(titleLabel, titleText);
    }

    private void initializeInstructionsLabel(View view) {
        TextView instructionsLabel = view.findViewById(se.synenia.media.reader.R.id.instructions_label);
        instructionsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        if (getContext() != null) {
            Typeface typeface = TypefaceLoader.loadTypeface(getContext());
            instructionsLabel.setTypeface(typeface);
        }
        CustomContentCollectionUtil util = CustomContentCollectionUtil.INSTANCE;
        String descriptionText = util.getString("text_in_app_products_lead", getString(R.string.purchase_description));
        BaseModalDialog.setTextViewHtmlText(instructionsLabel, descriptionText);
    }

    /**
     * Shows the prompt, a space, and then the login link built by wrapUrl. When the custom content
     * has no login URL, the whole label is hidden.
     */
    private void initializeLoginLabel(View view) {
        loginLabel = view.findViewById(se.synenia.media.reader.R.id.login_label);
        loginLabel.setMovementMethod(LinkMovementMethod.getInstance());
        CustomContentCollectionUtil util = CustomContentCollectionUtil.INSTANCE;
        URL url = util.getUrl("external_link_log_in");
        if (url != null) {
            String loginLinkText = getString(R.string.login);
            String wrappedUrl = wrapUrl(url, loginLinkText);
            String alreadyHaveSubscriptionText =
                    util.getString("text_purchase_login_prompt",
                            getString(R.string.purchase_already_have_account));
            String htmlText = alreadyHaveSubscriptionText + " " + wrappedUrl;
            BaseModalDialog.setTextViewHtmlText(loginLabel, htmlText);
        } else {
            loginLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the regular typeface, then shows the issue name that was given to newInstance.
     */
    private void initializeMessageLabel(View view) {
        messageLabel = view.findViewById(se.synenia.media.reader.R.id.message_label);
        if (getContext() != null) {
            Typeface typeface = TypefaceLoader.loadTypeface(getContext());
            messageLabel.setTypeface(typeface);
        }
        messageLabel.setMovementMethod(LinkMovementMethod.getInstance());
        setMessage(name);
    }

    /**
     * The button is made visible only when the authority supports login and the user is not yet
     * logged in. Otherwise its visibility stays as the layout defines it, and it gets no click
     * handler.
     */
    private void initializeLoginButton(View view) {
        Button loginButton = view.findViewById(se.synenia.media.reader.R.id.login_button);
        if (getActivity() == null) {
            return;
        }
        boolean hasLogin = AuthorityFactory.getAuthority().hasLogin();
        if (hasLogin && !userManager.isLoggedIn()) {
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(v -> {
                // If a callback exists, it is passed to the login call. Either way, the dialog
                // closes right after login starts.
                if (onLoggedIn == null) {
                    AuthorityFactory.getAuthority().login();
                } else {
                    AuthorityFactory.getAuthority().login(onLoggedIn);
                }
                dismiss();
            });
        }
    }

    /**
     * Sorts the list in place, so the list must be mutable. The buttons are then built through the
     * view's message queue, which runs on the UI thread whichever thread delivered the list.
     */
    private void initializeBuyButtons(View view, AuthorizationHostActivity hostActivity, List<ProductDetails> products) {
        Collections.sort(products, new ConsumablePriceComparator(true));
        view.post(() -> addConsumableButtons(view, products, hostActivity));
    }

    private void initializeSubscriptionButtons(View view, AuthorizationHostActivity hostActivity, List<SubscriptionOffer> offers) {
        Collections.sort(offers, new SubscriptionPeriodComparator(true));
        view.post(() -> addSubscriptionButtons(view, offers, hostActivity));
    }

    /**
     * A failed query is only logged. The dialog stays open with that button group left empty.
     */
    private static void handleConsumableError(Throwable throwable) {
        DebugLog.error(new Object[0]);
    }

    private static void handleSubscriptionError(Throwable throwable) {
        DebugLog.error(new Object[0]);
    }

    private void setupConsumableButtons(View view, AuthorizationHostActivity hostActivity, List<ProductDetails> products) {
        initializeBuyButtons(view, hostActivity, products);
    }

    private void setupSubscriptionButtons(View view, AuthorizationHostActivity hostActivity, List<SubscriptionOffer> offers) {
        initializeSubscriptionButtons(view, hostActivity, offers);
    }

    /**
     * Buttons are appended to the holder in sorted order. Products without one-time offer details
     * are logged and skipped, so the holder can end up with fewer buttons than there are products.
     */
    private void addConsumableButtons(View view, List<ProductDetails> consumables, AuthorizationHostActivity hostActivity) {
        final LinearLayout holder = view.findViewById(se.synenia.media.reader.R.id.purchase_consumable_holder);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < consumables.size(); i++) {
            ProductDetails product = consumables.get(i);
            ProductDetails.OneTimePurchaseOfferDetails productPrice = product.getOneTimePurchaseOfferDetails();
            if (productPrice == null) {
                DebugLog.warn(new Object[0]);
                continue;
            }
            String customAction = getConsumableAction(product);
            // Inflating with the holder as root attaches the button and returns the holder. The
            // new button is therefore read back as the holder's last child.
            inflater.inflate(se.synenia.media.reader.R.layout.modal_button_secondary, holder);
            Button button = (Button) holder.getChildAt(holder.getChildCount() - 1);
            // buy_with_price receives the action text and the formatted price, in that order. For
            // example, a product named Issue 12 priced at 29 kr fills the first placeholder with
            // Issue 12 and the second with 29 kr.
            button.setText(String.format(getString(R.string.buy_with_price), customAction, productPrice.getFormattedPrice()));
            button.setOnClickListener(v ->
                    purchaseConsumable(hostActivity, product, v));
        }
    }

    /**
     * Falls back to the generic buy text only when the product has no name.
     */
    private String getConsumableAction(final ProductDetails product) {
        String customAction = product.getName();
        if (customAction == null) {
            customAction = getString(R.string.buy);
        }
        return customAction;
    }

    private String getSubscriptionAction(final ProductDetails product) {
        String customAction = product.getName();
        if (customAction == null) {
            customAction = getString(R.string.subscribe);
        }
        return customAction;
    }

    /**
     * A one-time purchase carries no offer token, so null is passed, together with the issue
     * identifier.
     */
    private void purchaseConsumable(AuthorizationHostActivity hostActivity, ProductDetails product, View v) {
        hostActivity.initiatePurchaseFlow(product, null,
                issueIdentifier);
        dismiss();
    }

    /**
     * Logged-in users get primary-style buttons and everyone else gets secondary ones. The login
     * state is read once, before the loop.
     */
    private void addSubscriptionButtons(View view, List<SubscriptionOffer> subscriptions, AuthorizationHostActivity hostActivity) {
        final LinearLayout holder = view.findViewById(se.synenia.media.reader.R.id.purchase_subscription_holder);
        LayoutInflater inflater = getLayoutInflater();
        boolean loggedIn = userManager.isLoggedIn();
        for (int i = 0; i < subscriptions.size(); i++) {
            SubscriptionOffer subscription = subscriptions.get(i);
            ProductDetails.SubscriptionOfferDetails offerDetails = subscription.getOffer();
            if (loggedIn) {
                inflater.inflate(se.synenia.media.reader.R.layout.modal_button_primary, holder);
            } else {
                inflater.inflate(se.synenia.media.reader.R.layout.modal_button_secondary, holder);
            }
            // The button is fetched by loop index. This matches the newly inflated child only
            // while the holder had no children before the loop and each iteration inflates exactly
            // one.
            Button button = (Button) holder.getChildAt(i);
            String customAction = getSubscriptionAction(subscription.getProduct());

            String period = BillingExtKt.getSubscriptionReadablePeriod(offerDetails, view.getContext());
            String price = BillingExtKt.getSubscriptionPrice(offerDetails);

            // A null period becomes an empty string. For action Monthly, period 1 month and price
            // 99 kr, the three format arguments are passed in exactly that order.
            button.setText(String.format(getString(R.string.subscribe_with_period), customAction, (period != null ? period : ""), price));
            // Unlike the consumable buttons, this one passes the chosen offer's token, so the host
            // starts the purchase for that specific offer.
            button.setOnClickListener(v -> {
                hostActivity.initiatePurchaseFlow(subscription.getProduct(),
                        offerDetails.getOfferToken(),
                        issueIdentifier);
                dismiss();
            });
        }
    }

    /**
     * Skipped when no activity is attached. Glide ties the request to the activity and shows the
     * placeholder drawable while the thumbnail loads.
     */
    private void loadIssueThumbnail(View view) {
        if (getActivity() != null) {
            GlideUrl glideUrl = GlideUtils.getMediaThumbnailGlideUrl(issueIdentifier.getTitleId(), thumbnail);
            Glide.with(getActivity())
                    .load(glideUrl)
                    .apply(new RequestOptions().placeholder(se.synenia.media.reader.R.drawable.placeholder_issue))
                    .into((ImageView) view.findViewById(se.synenia.media.reader.R.id.thumbnail_image));
        }
    }

    /**
     * Runs the base font setup first, then sets the title to bold. This replaces whatever typeface
     * the base call gave the title.
     */
    @Override
    public void setTextViewFontDefault(View view) {
        super.setTextViewFontDefault(view);
        TextView titleLabel = view.findViewById(se.synenia.media.reader.R.id.title_label);
        if (getContext() != null) {
            Typeface typeface = TypefaceLoader.loadTypeface(getContext(), FontStyle.BOLD);
            titleLabel.setTypeface(typeface);
        }
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    @Override
    public void dismiss() {
        if (getActivity() instanceof AuthorizationHostActivity) {
            ((AuthorizationHostActivity) getActivity()).setDialogIsOpen(false);
        }
        super.dismiss();
    }
}
