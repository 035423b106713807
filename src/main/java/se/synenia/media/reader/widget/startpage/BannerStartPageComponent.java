/*
 * Shows one start-page banner image, picked for the device's form factor and orientation, and
 * makes it react to a tap according to its target: open an issue, open a link, start login, launch
 * or install an app, or do nothing. create inflates a placeholder layout and shows a
 * screen-specific drawable. setupContent then adds the banner ImageView, and setContent wires the
 * click behaviour, sets visibility and loads the image with Glide, hiding the placeholder when the
 * image is ready. Event-bus handlers keep it current: a user-token update re-checks visibility,
 * and an orientation change reruns setContent. invalidate detaches the view and unregisters from
 * the bus.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.databinding.StartPageComponentPlaceholderViewBinding;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.event.UserTokenUpdatedEvent;
import se.synenia.media.reader.imageloader.StartPageMediaModel;
import se.synenia.media.reader.net.authorization.AuthorityFactory;
import se.synenia.media.reader.reporting.Analytics;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.web.AppLinksKt;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.startpage.BannerImage;
import se.synenia.prenly.domain.model.startpage.banner.BannerParams;
import se.synenia.prenly.domain.model.startpage.banner.BannerTarget;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetApp;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetGone;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLink;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLogin;

import unnamed.BoolResources;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.LogHolder;

/**
 * The constructor registers this component on the event bus and invalidate unregisters it; the two
 * onEventMainThread methods at the end are its handlers.
 */
public class BannerStartPageComponent extends StartPageProgressComponent {

    private static final String TAG = "BannerStartPageComponent";

    /**
     * Paired with each image source in a StartPageMediaModel, so Glide loads the media belonging
     * to this start page.
     */
    private final String startPageChecksum;
    private ImageView bannerView = null;
    private final BannerParams params;

    /**
     * Target applied by the last completed setContent; updateVisibility reads this field, so it
     * stays null until setContent gets past its null checks.
     */
    private BannerTarget target = null;
    /**
     * Set in create; setContent returns early while this or startPageView is null, so an
     * orientation event arriving before create changes nothing.
     */
    private Context context = null;
    private StartPageView startPageView = null;
    /**
     * Null until create; hidePlaceholder, invalidate and updateVisibility all check it and do
     * nothing before then.
     */
    private StartPageComponentPlaceholderViewBinding viewBinding = null;
    private final UserManager userManager;

    public BannerStartPageComponent(final String startPageChecksum, BannerParams params) {
        this.userManager = UserManager.INSTANCE;
        this.startPageChecksum = startPageChecksum;
        this.params = params;
        registerOnEventBus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, String componentId) {
        // Nothing to save.
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    @Override
    public View create(Context context, ViewGroup parent, StartPageView startPageView, Bundle savedState,
            String componentId) {
        this.context = context;
        this.startPageView = startPageView;
        // attachToParent is false because the root is returned to the caller, which adds it
        // itself.
        viewBinding = StartPageComponentPlaceholderViewBinding.inflate(LayoutInflater.from(context), parent, false);
        viewBinding.placeholderImageview.setImageDrawable(getPlaceHolder());
        setupContent();
        return viewBinding.getRoot();
    }

    /**
     * Returns the image whose sizeClass equals the current screen config, e.g. "tablet-landscape"
     * on a landscape tablet; the first exact match wins. An image with a null sizeClass is kept as
     * a fallback, the last such one seen before a match. Returns null when there is neither, which
     * setContent handles by invalidating the component.
     */
    private BannerImage getBannerImage() {
        String screenConfig = getScreenConfig(context);
        BannerImage invariant = null;
        for (BannerImage image : params.images) {
            if (image.sizeClass == null) {
                invariant = image;
            }
            if (screenConfig.equals(image.sizeClass)) {
                return image;
            }
        }
        return invariant;
    }

    @Override
    public void hidePlaceholder() {
        if (viewBinding != null) {
            // The visibility check makes repeat calls cheap, since the Glide listener calls this
            // after every successful load, including reloads after orientation changes.
            if (viewBinding.placeholderImageview.getVisibility() != View.GONE) {
                viewBinding.placeholderImageview.setImageDrawable(null);
                viewBinding.placeholderImageview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void invalidate() {
        if (viewBinding != null) {
            // Unregistering stops later orientation events from running setContent against a
            // detached view.
            unRegisterOnEventBus();
            // Clears the children, including bannerView, and then removes the root from its parent
            // if it is still attached.
            viewBinding.getRoot().removeAllViews();
            ViewGroup parent = (ViewGroup) viewBinding.getRoot().getParent();
            if (parent != null) {
                parent.removeView(viewBinding.getRoot());
            }
        }
    }

    @Override
    public void onDestroyEntry() {
        // bannerView is only created in setupContent, so this relies on create having run first.
        bannerView.setImageBitmap(null);
    }

    /**
     * Uses the same tablet/phone and orientation split as getScreenConfig but tests for LANDSCAPE,
     * whereas getScreenConfig tests for PORTRAIT. For an undefined orientation this gives the
     * portrait drawable here but a landscape config there.
     */
    private Drawable getPlaceHolder() {
        Resources resources = context.getResources();
        int resId;
        if (resources.getBoolean(BoolResources.isTablet)) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resId = R.drawable.banner_component_tablet_landscape;
            } else {
                resId = R.drawable.banner_component_tablet_portrait;
            }
        } else {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resId = R.drawable.banner_component_phone_landscape;
            } else {
                resId = R.drawable.banner_component_phone_portrait;
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDestroyView() {
        invalidate();
    }

    @Override
    public void setupContent() {
        // A new ImageView is built on every setupContent call and inserted at index 0, ahead of
        // the placeholder view in child order.
        bannerView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        // With a MATCH_PARENT width and a WRAP_CONTENT height, adjustViewBounds lets the height
        // follow the loaded image's aspect ratio.
        bannerView.setAdjustViewBounds(true);
        viewBinding.getRoot().addView(bannerView, 0);
        setContent();
    }

    private String getScreenConfig(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        String theScreenConfig;
        if (context.getResources().getBoolean(BoolResources.isTablet)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                theScreenConfig = "tablet-portrait";
            } else {
                theScreenConfig = "tablet-landscape";
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                theScreenConfig = "phone-portrait";
            } else {
                theScreenConfig = "phone-landscape";
            }
        }
        return theScreenConfig;
    }

    /**
     * Runs from setupContent and again on each OrientationChangedEvent. Each run rebinds the click
     * listener and content description, re-checks visibility, picks the image for the current
     * configuration and starts a new Glide load into the same view.
     */
    private void setContent() {
        if (context == null) {
            return;
        }
        if (startPageView == null) {
            return;
        }
        BannerTarget newTarget = params.target;
        // Every target except Empty is made clickable here; setContentEmpty removes the listener
        // and clears clickability again.
        if (!(newTarget instanceof BannerTargetEmpty)) {
            bannerView.setClickable(true);
        }

        if (newTarget instanceof BannerTargetIssue) {
            setContentIssue(newTarget);
        } else if (newTarget instanceof BannerTargetLink) {
            setContentLink((BannerTargetLink) newTarget);
        } else if (newTarget instanceof BannerTargetLogin) {
            setContentLogin(newTarget);
        } else if (newTarget instanceof BannerTargetApp) {
            setContentApp(newTarget);
        } else if (newTarget instanceof BannerTargetEmpty) {
            setContentEmpty(newTarget);
        }

        // Stored before updateVisibility because that method reads the field, not newTarget.
        target = newTarget;
        updateVisibility();
        BannerImage bannerImage = getBannerImage();
        // With no matching image and no fallback, the whole component is detached and
        // unregistered, so a later orientation change cannot bring it back.
        if (bannerImage == null) {
            invalidate();
            return;
        }

        Glide.with(context)
                .load(new StartPageMediaModel(startPageChecksum, bannerImage.source))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // 'true' only if the listener has already handled updating the target.
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // The placeholder is hidden only on success; if loading fails it stays
                        // visible.
                        hidePlaceholder();
                        return false; // 'true' only if the listener has already handled updating the target.
                    }
                })
                .into(bannerView);
    }

    private void setContentApp(BannerTarget newTarget) {
        bannerView.setContentDescription(
                params.altText != null
                        ? params.altText
                        : bannerView.getContext().getString(se.synenia.media.reader.base.R.string.download_app));
        bannerView.setOnClickListener((view) -> onAppClick(newTarget, view));
    }

    private void setContentEmpty(BannerTarget newTarget) {
        bannerView.setOnClickListener(null);
        bannerView.setClickable(false);
    }

    private void setContentIssue(BannerTarget newTarget) {
        final BannerTargetIssue issueTarget = (BannerTargetIssue) newTarget;
        final View.OnClickListener listener = (view) -> onIssueClick(issueTarget, view);
        bannerView.setContentDescription(
                params.altText != null ? params.altText : issueTarget.getIssueIdentifier().getIssueId());
        bannerView.setOnClickListener(listener);
    }

    private void setContentLink(BannerTargetLink newTarget) {
        final View.OnClickListener listener = (view) -> onLinkClick(newTarget, view);
        bannerView.setContentDescription(params.altText != null
                ? params.altText
                : bannerView.getContext().getString(se.synenia.media.reader.base.R.string.link));
        bannerView.setOnClickListener(listener);
    }

    private void setContentLogin(BannerTarget newTarget) {
        bannerView.setContentDescription(
                params.altText != null
                        ? params.altText
                        : bannerView.getContext().getString(se.synenia.media.reader.base.R.string.action_login));
        bannerView.setOnClickListener((view) -> onLoginClick(view));
    }

    private void onAppClick(BannerTarget newTarget, View view) {
        BannerTargetApp appTarget = (BannerTargetApp) newTarget;
        String appId = appTarget.getAppId();
        // A missing or empty app id shows a generic error toast instead of attempting a launch.
        if (appId != null && !TextUtils.isEmpty(appId)) {
            launchOrDownloadApp(appId);
        } else {
            Toast.makeText(context, se.synenia.media.reader.base.R.string.an_error_occurred, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * If the identifier has no issue id, the newest cached issue of its title is opened, since the
     * list is sorted by descending publication date; if the cache holds none, the original
     * identifier is used unchanged. Whichever issue is opened is then marked as read in
     * IssueInfoCache.
     */
    private static void onIssueClick(BannerTargetIssue newTarget, View view) {
        IssueIdentifier identifier = newTarget.getIssueIdentifier();
        if (identifier.getIssueId() == null) {
            List<Integer> slugs = new ArrayList<>();
            slugs.add(identifier.getTitleId());

            final List<IssueInfo> issuesWithSlug =
                    IssueInfoCache.getCollectionIssuesSortedDescendingByPublicationDate(slugs);
            if (!issuesWithSlug.isEmpty()) {
                identifier = issuesWithSlug.get(0).getIdentifier();
            }
        }
        if (newTarget.getTargetName() != null) {
            newTarget.getTargetName();
        }

        IssueDownloadService.forIssue(identifier).open();
        IssueInfoCache.getWriter(identifier).setRead(true).commit();
    }

    private void onLinkClick(BannerTargetLink target, View view) {
        // The click is reported to analytics before the URL is parsed and opened.
        Analytics.sendBannerClick("custom_link", target.getData().getUrl());
        Uri uri = Uri.parse(target.getData().getUrl());
        AppLinksKt.openAppOrBrowser(context, uri);
    }

    private void onLoginClick(View view) {
        // updateVisibility hides login banners while logged in; this branch covers a tap before a
        // UserTokenUpdatedEvent has updated visibility.
        if (!userManager.isLoggedIn()) {
            AuthorityFactory.getAuthority().login();
        } else {
            Toast.makeText(
                            startPageView.getContext(),
                            context.getString(se.synenia.media.reader.base.R.string.toast_already_logged_in),
                            Toast.LENGTH_LONG)
                    .show();
        }
    }

    private boolean launchOrDownloadApp(String appId) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which leads to the store fallback.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
        if (intent != null) {
            // We found the activity (app already installed on device)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Bring user to the market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            // Restricted to the Play Store package; if that app is missing, startActivity throws
            // ActivityNotFoundException, and the catch logs the id, shows an error toast and
            // returns false.
            intent.setPackage("com.android.vending");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogHolder.error(appId);
                Toast.makeText(context, se.synenia.media.reader.base.R.string.an_error_occurred, Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Gone targets are always hidden and login targets are hidden while the user is logged in;
     * every other case, including a null target, is shown.
     */
    private void updateVisibility() {
        if (viewBinding == null) {
            return;
        }
        BannerTarget theTarget = target;
        if (theTarget instanceof BannerTargetGone) {
            viewBinding.getRoot().setVisibility(View.GONE);
        } else if (theTarget instanceof BannerTargetLogin && userManager.isLoggedIn()) {
            viewBinding.getRoot().setVisibility(View.GONE);
        } else {
            viewBinding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Login state can change after setContent, so only visibility is re-checked here and the
     * content is not rebuilt.
     */
    public void onEventMainThread(UserTokenUpdatedEvent event) {
        updateVisibility();
    }

    /**
     * Reruns setContent so the image matching the new screen config is chosen and loaded; the
     * placeholder drawable is not re-chosen.
     */
    public void onEventMainThread(OrientationChangedEvent event) {
        setContent();
    }
}
