/*
 * Tells users they have no access and points them to subscribe or to activate a subscription they
 * already have. createView first stores the views in fields, and loadCustomContent then fills
 * them, so the lookups must come first. Each text comes from a custom content key with a
 * string-resource fallback. The subscribe button opens a configured URL in a custom tab, or, when
 * no URL is set, becomes an OK button that only dismisses.
 */
package se.synenia.media.reader.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.net.URL;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.CustomContentCollectionUtil;
import se.synenia.media.reader.web.CustomTabsExtKt;

import unnamed.BaseModalDialog;
import unnamed.FontStyle;
import unnamed.TypefaceLoader;

public class SubscriptionModalDialog extends BaseModalDialog {
    public static final String TAG = "SubscriptionModalDialog";

    /**
     * These view fields are null until createView runs. The public setters write into them, so
     * they may only be called after that.
     */
    private TextView titleLabel;
    private TextView messageLabel;
    private TextView activateLabel;
    private Button subscribeButton;

    public static SubscriptionModalDialog newInstance() {
        return new SubscriptionModalDialog();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        final View view = layoutInflater.inflate(R.layout.dialog_subscription_notice, container, false);
        initializeTitleLabel(view);
        initializeMessageLabel(view);
        initializeActivateLabel(view);
        initializeSubscribeButton(view);
        loadCustomContent();
        return view;
    }

    private void initializeTitleLabel(View view) {
        titleLabel = view.findViewById(R.id.title_label);
        titleLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initializeMessageLabel(View view) {
        messageLabel = view.findViewById(R.id.message_label);
        messageLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The default handler only dismisses the dialog. setSubscribeButtonDestinationUrl replaces it
     * when a subscribe URL is configured.
     */
    private void initializeSubscribeButton(View view) {
        subscribeButton = view.findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initializeActivateLabel(View view) {
        activateLabel = view.findViewById(R.id.activate_suscription_label);
        activateLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadCustomContent() {
        CustomContentCollectionUtil customContent = CustomContentCollectionUtil.INSTANCE;

        String titleText =
                customContent.getString("text_needs_subscription_header",
                        getString(se.synenia.media.reader.base.R.string.no_access));
        setTitleHtml(titleText);
        String messageText =
                customContent.getString("text_needs_subscription_lead",
                        getString(se.synenia.media.reader.base.R.string.no_active_subscription));
        setMessageHtml(messageText);

        String subscribeText =
                customContent.getString("text_needs_subscription_button",
                        getString(se.synenia.media.reader.base.R.string.subscription_action));
        // This text is set before the URL is applied because a missing URL overwrites it with OK.
        subscribeButton.setText(subscribeText);
        URL subscribeUrl = customContent.getUrl("external_link_needs_subscription");
        setSubscribeButtonDestinationUrl(subscribeUrl);

        // The activate line needs both a link URL and non-empty link text. With both present, the
        // label shows the already-have text, a line break, and then the link from wrapUrl.
        // Otherwise html stays null and is passed on as null.
        final URL activateLinkUrl = customContent.getUrl("external_link_activate");
        final String activateHereText = customContent.getString("text_activate_here");
        String alreadyHaveSubscriptionText =
                customContent.getString("text_already_have_subscription",
                        getString(se.synenia.media.reader.base.R.string.already_have_subscription));
        String html = null;
        if (activateLinkUrl != null && activateHereText != null && !activateHereText.isEmpty()) {
            html = new StringBuilder(alreadyHaveSubscriptionText).append("<br>")
                    .append(wrapUrl(activateLinkUrl, activateHereText)).toString();
        }
        setActivateSubscriptionHtml(html);
    }

    public void setTitleHtml(String html) {
        BaseModalDialog.setTextViewHtmlText(titleLabel, html);
    }

    public void setMessageHtml(String html) {
        BaseModalDialog.setTextViewHtmlText(messageLabel, html);
    }

    public void setActivateSubscriptionHtml(String html) {
        BaseModalDialog.setTextViewHtmlText(activateLabel, html);
    }

    /**
     * With a URL, a click opens it in a custom tab if a context is still available, and dismisses
     * in every case. Without a URL, the earlier dismiss-only listener stays and the button text
     * becomes the platform OK string.
     */
    public void setSubscribeButtonDestinationUrl(URL destinationUrl) {
        if (destinationUrl != null) {
            subscribeButton.setOnClickListener(view -> {
                Context context = getContext();
                if (context != null) {
                    CustomTabsExtKt.showCustomTabs(context, Uri.parse(destinationUrl.toString()));
                }
                dismiss();
            });
        } else {
            subscribeButton.setText(android.R.string.ok);
        }
    }

    /**
     * Applies the base fonts first and then gives the title the bold face, using requireContext to
     * load it.
     */
    @Override
    public void setTextViewFontDefault(View view) {
        super.setTextViewFontDefault(view);
        TextView titleLabel = view.findViewById(R.id.title_label);
        Context context = requireContext();
        Typeface typeface = TypefaceLoader.loadTypeface(context, FontStyle.BOLD);
        titleLabel.setTypeface(typeface);
    }

}
