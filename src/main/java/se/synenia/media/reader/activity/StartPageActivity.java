/*
 * Runs the app's start screen, which has a non-swipeable ViewPager2 of tab pages, a tab bar, an
 * audio player bar and an overlay container that shows one launch-flow fragment at a time.
 * StartPageViewModel drives the screen through Rx streams subscribed in onStart and onResume, and
 * through a LiveData of one-shot side effects. Launch-flow steps arrive one after another. Each
 * overlay fragment calls back into showNextLaunchFlowStep, which removes the current overlay and
 * asks the view model for the next step, until the StartPage step builds the tabs. Deep-link
 * destinations, bus events and billing results are routed to tabs, other activities or modal
 * dialogs. The dialogIsOpen flag and the no-config overlay suppress progress dialogs and
 * snackbars.
 */
package se.synenia.media.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.koin.android.compat.ViewModelCompat;
import org.koin.android.scope.AndroidScopeComponent;
import org.koin.androidx.scope.ComponentActivityExtKt;
import org.koin.core.scope.Scope;
import org.koin.java.KoinJavaComponent;

import se.synenia.media.reader.R;
import se.synenia.media.reader.app.upgrade.AppUpgradeManager;
import se.synenia.media.reader.app.upgrade.AppUpgradeManagerKt;
import se.synenia.media.reader.apprating.AppRatingActivity;
import se.synenia.media.reader.audio.AudioPlayerHost;
import se.synenia.media.reader.audio.AudioPlayerHostScrollListener;
import se.synenia.media.reader.audio.AudioPlayerVIewExtKt;
import se.synenia.media.reader.audio.AudioPlayerViewModel;
import se.synenia.media.reader.base.generic.extension.TimeExtKt;
import se.synenia.media.reader.billing.BillingManager;
import se.synenia.media.reader.billing.exception.PurchaseValidationException;
import se.synenia.media.reader.billing.model.PurchaseResult;
import se.synenia.media.reader.consentmanagement.CmpActivity;
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.databinding.ActivityStartPageBinding;
import se.synenia.media.reader.dialog.AuthorizationHostActivity;
import se.synenia.media.reader.dialog.PurchaseModalDialog;
import se.synenia.media.reader.dialog.SubscriptionModalDialog;
import se.synenia.media.reader.event.AccessDeniedEvent;
import se.synenia.media.reader.event.IssueBundleDownloadFailedEvent;
import se.synenia.media.reader.event.IssueFetchFailedEvent;
import se.synenia.media.reader.event.OpenIssueEvent;
import se.synenia.media.reader.event.SubscriptionRequiredEvent;
import se.synenia.media.reader.event.TrialPeriodExpiredEvent;
import se.synenia.media.reader.event.UserTokenUpdatedEvent;
import se.synenia.media.reader.event.net.InternetRestoredEvent;
import se.synenia.media.reader.fragment.WebFragment;
import se.synenia.media.reader.instructions.InstructionsFragment;
import se.synenia.media.reader.instructions.custom.CustomInstructionFragment;
import se.synenia.media.reader.job.DeleteOldIssuesJob;
import se.synenia.media.reader.job.UserTokenValidJob;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.net.authorization.AuthorityFactory;
import se.synenia.media.reader.net.authorization.BaseAuthority;
import se.synenia.media.reader.net.authorization.OAuthAuthority;
import se.synenia.media.reader.pushmessages.PrenlyNotificationPermissionContract;
import se.synenia.media.reader.replica.ReplicaNavigationHelper;
import se.synenia.media.reader.screens.archive.ArchiveFragment;
import se.synenia.media.reader.screens.login.OAuthActivity;
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserActivity;
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsActivity;
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeActivity;
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsFragment;
import se.synenia.media.reader.screens.startpage.ReselectableTab;
import se.synenia.media.reader.screens.startpage.StartPageDestination;
import se.synenia.media.reader.screens.startpage.StartPageLaunchStep;
import se.synenia.media.reader.screens.startpage.StartPageModel;
import se.synenia.media.reader.screens.startpage.StartPageTabsController;
import se.synenia.media.reader.screens.startpage.StartPageViewModel;
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter;
import se.synenia.media.reader.screens.startpage.effects.ShowFavoritesEffect;
import se.synenia.media.reader.screens.startpage.model.TabPage;
import se.synenia.media.reader.screens.titlesoverview.TitlesOverviewFragment;
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.SnackBarHelper;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.Destination;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.ScreenDestination;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import unnamed.AlertDialogParams;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ColorRes;
import androidx.annotation.ColorInt;
import io.reactivex.rxjava3.core.Completable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import unnamed.DebugLog;
import unnamed.DialogBuilder;
import unnamed.FontStyle;
import androidx.fragment.app.FragmentOnAttachListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.Lazy;
import androidx.lifecycle.Lifecycle;
import unnamed.ProjectColors;
import io.reactivex.rxjava3.core.Observable;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.common.internal.Preconditions;
import java.util.function.Predicate;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.security.ProviderInstaller.ProviderInstallListener;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import unnamed.TypefaceLoader;
import kotlin.Unit;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Start activity with login, thumbnails and settings
 */
public class StartPageActivity extends BaseFragmentActivity implements
        ProviderInstallListener, ArchiveFragment.ArchiveFragmentListener, AuthorizationHostActivity,
        AppRatingActivity, AudioPlayerHost, CmpActivity, AndroidScopeComponent {
    public static final String ARG_OPEN_TAB = "se.synenia.media.reader.activity.extra.ARG_OPEN_TAB";
    private static final String INSTRUCTIONS_FRAGMENT_TAG = "instructions";
    private static final String TAG_TITLE_PICKER = "title_picker";
    private static final String TAG = "StartPageActivity";
    private static final String TAG_NOTIFICATION_SETTINGS = "notification_settings";

    /**
     * Request code given to the Play services error dialog in onProviderInstallFailed.
     * onActivityResult matches this code to schedule a provider-install retry instead of
     * forwarding the result to the superclass.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 14141;

    /**
     * Static, so every instance of this activity shares it and it outlives any single instance.
     * Jobs queued by runWhenResumed wait here until the next onResume of whichever instance
     * resumes, which drains them in insertion order. All access synchronizes on the list itself.
     */
    private static final List<Runnable> onResumeJobs = new ArrayList<>();
    /**
     * Must stay above upgradeManager. Java runs field initializers in source order, and
     * upgradeManager resolves through getScope(), which returns this field. If this line moved
     * below it, that lookup would get a null scope.
     */
    private final Scope activityKoinScope = ComponentActivityExtKt.createActivityScope(this);

    /**
     * retryProviderInstall is set by onActivityResult and consumed in onPostResume.
     * askedNotificationPermissions makes the StartPage step ask for notification permission at
     * most once per instance. viewPagerIsSet guards the one-time tab setup. dialogIsOpen
     * suppresses progress dialogs, failure snackbars and further access or purchase dialogs.
     */
    private boolean retryProviderInstall, askedNotificationPermissions = false, appConfigUpdated = false, viewPagerIsSet = false, dialogIsOpen = false;
    private ActivityStartPageBinding viewBinding;
    /**
     * Issue to open on the next onResume through openPendingIssue. It is cleared after opening,
     * and also when an OpenIssueEvent opens an issue directly.
     */
    private IssueIdentifier issueIdentifierToOpen = null;
    private ProgressDialog downloadProgressDialog = null;
    /**
     * Last successful model passed to setupStartPage. It stays null until the first success, which
     * is why getTabBarTintColor needs a fallback color.
     */
    @Deprecated
    private StartPageModel.Success successStartPageModel;
    /**
     * Tab type requested while viewBinding was still null. setupStartPage selects it once the tabs
     * exist and then clears it.
     */
    private TabPage.TabPageType pendingOpenTabType = null;
    private StartPageTabsController startPageTabsController;
    private final Lazy<StartPageViewModel> viewModel = ViewModelCompat.viewModel(this, StartPageViewModel.class);
    private AudioPlayerViewModel audioPlayerViewModel;
    /**
     * Resolved from the activity scope during construction, so it depends on activityKoinScope
     * being initialized first.
     */
    private final AppUpgradeManager upgradeManager = getScope().get(Reflection.getOrCreateKotlinClass(AppUpgradeManager.class), null, null);
    /**
     * Holds the authority that started each custom authority activity, keyed by the request code
     * given to startAuthorityActivity.
     */
    private final SparseArray<BaseAuthority> authorityRequests = new SparseArray<>();
    private StartPageAdapter startPageFragmentsAdapter;
    /**
     * Registered during field initialization, which happens before the activity starts, as
     * registerForActivityResult requires. The login outcome is delivered to handleLoginResult.
     */
    public ActivityResultLauncher login = registerForActivityResult(new OAuthActivity.LoginContract(), this::handleLoginResult);
    /**
     * Starts the activity class chosen in startAuthorityActivity. Its ActivityResult is passed on
     * to onAuthorityResult.
     */
    ActivityResultLauncher<Intent> customLoginActivityContract = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), StartPageActivity::onAuthorityResult);
    /**
     * The permission contract instance comes from Koin. Whatever Boolean the contract returns, the
     * result is routed to onNextLaunchStepRequested, so the launch flow advances after the prompt.
     */
    private final ActivityResultLauncher<Unit> requestNotificationPermissionLauncher = registerForActivityResult(KoinJavaComponent.get(PrenlyNotificationPermissionContract.class), this::onNextLaunchStepRequested);

    /**
     * Callable from any thread and before any instance exists. The runnable runs once, on the main
     * thread that executes the next onResume, and is then removed from the queue.
     */
    public static void runWhenResumed(Runnable runnable) {
        synchronized (onResumeJobs) {
            onResumeJobs.add(runnable);
        }
    }

    /**
     * A success is only logged here. For an error, code 101 shows the no-browser message and code
     * 100 the general failure message; any other code shows no snackbar. In every error case, if
     * the current authority is an OAuthAuthority, it is told that the login activity failed.
     */
    private void handleLoginResult(OAuthActivity.LoginResult result) {
        if (result instanceof OAuthActivity.LoginResult.Success) {
            DebugLog.info(new Object[0]);
        } else if (result instanceof OAuthActivity.LoginResult.Error) {
            int errorCode = ((OAuthActivity.LoginResult.Error) result).getErrorCode();
            DebugLog.warn(new Object[]{errorCode});
            if (errorCode == 101) {
                SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.login_failed_no_browser));
            } else if (errorCode == 100) {
                SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.login_failed_general));
            }
            BaseAuthority authority = AuthorityFactory.getAuthority();
            if (authority instanceof OAuthAuthority) {
                ((OAuthAuthority) authority).loginActivityError();
            }
        }
    }

    /**
     * Passes each custom-authority result to the authority AuthorityFactory currently returns,
     * with a fixed request code of 0 and the activity's result code and data.
     */
    private static void onAuthorityResult(ActivityResult activityResult) {
        AuthorityFactory.getAuthority().onResult(0, activityResult.getResultCode(), activityResult.getData());
    }

    /**
     * The Boolean permission result is not inspected; any outcome moves the launch flow on to its
     * next step.
     */
    private void onNextLaunchStepRequested(Boolean isAuthorityDialogShown) {
        showNextLaunchFlowStep();
    }

    /**
     * Callback used by the title picker. The step index and name it receives are ignored, and the
     * launch flow simply advances.
     */
    private void onLaunchStepAdvance(int nextStepIndex, String launchStepName) {
        showNextLaunchFlowStep();
    }

    /**
     * Runs for every fragment the support FragmentManager attaches, including instances it
     * recreates itself. This means the notification settings and title picker fragments always get
     * a callback that advances the launch flow, no matter which code added them.
     */
    private void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment instanceof NotificationSettingsFragment) {
            ((NotificationSettingsFragment) fragment).setCallback(StartPageActivity.this::showNextLaunchFlowStep);
        } else if (fragment instanceof UserTitlePickerDialog) {
            ((UserTitlePickerDialog) fragment).setOnTitleSelectedListener(this::onLaunchStepAdvance);
        }
    }

    /**
     * Handles one-shot side effects from the view model's LiveData. A null effect returns early,
     * and any effect type not listed below is ignored.
     */
    private void onStartPageUiEvent(StartPageViewModel.StartPageUiEvent event) {
        StartPageViewModel.StartPageSideEffect effect = event.getContentIfNotHandled();
        if (effect == null) {
            return;
        }
        if (effect instanceof StartPageViewModel.ShowSubscriptionDialog) {
            showSubscriptionDialog();
        } else if (effect instanceof StartPageViewModel.ShowPurchaseDialog) {
            StartPageViewModel.ShowPurchaseDialog purchaseDialog = (StartPageViewModel.ShowPurchaseDialog) effect;
            showPurchaseDialog(purchaseDialog.getIssueInfo(), purchaseDialog.getRetryCallback());
        } else if (effect instanceof StartPageViewModel.ShowNotificationSettingsSaveTopicsError) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.notification_settings_save_topics_error_msg));
        } else if (effect instanceof StartPageViewModel.ShowNotificationSettingsSaveAutoDownloadsError) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.notification_settings_save_automatic_downloads_error_msg));
        } else if (effect instanceof StartPageViewModel.ShowNotificationSettingsSaveError) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.notification_settings_save_error_msg));
        }
    }

    /**
     * Static helpers that take the activity as an argument. The launch-step subscriber in onStart
     * calls them with this to read or set its state and to trigger page setup or permission
     * handling.
     */
    public static boolean hasAskedNotificationPermissions(StartPageActivity arg0) {
        return arg0.askedNotificationPermissions;
    }

    public static StartPageTabsController getStartPageTabsController(StartPageActivity arg0) {
        return arg0.startPageTabsController;
    }

    public static ActivityStartPageBinding getViewBinding(StartPageActivity arg0) {
        return arg0.viewBinding;
    }

    public static void markNotificationPermissionsAsked(StartPageActivity arg0) {
        arg0.askedNotificationPermissions = true;
    }

    public static void applyStartPageModel(StartPageActivity arg0, StartPageModel arg1) {
        arg0.setupStartPage(arg1);
    }

    public static void launchNotificationSettings(StartPageActivity arg0) {
        arg0.showNotificationSettings();
    }

    public static void launchNotificationPermissionSync(StartPageActivity arg0) {
        arg0.syncNotificationPermissionStatus();
    }

    @Override
    public Scope getScope() {
        return activityKoinScope;
    }

    @ColorInt
    public int getTabBarTintColor() {
        // Uses the selected-tab text color of the last successful model, resolved against this
        // context. Before any successful model has arrived, it falls back to the primary color
        // resource.
        int topBarTextColor;
        if (successStartPageModel != null) {
            topBarTextColor = successStartPageModel.getTabPagesModel().getTabBarSelectedTextColor().resolveColor(this);
        } else {
            topBarTextColor = ContextCompat.getColor(this, ColorRes.primary_color);
        }
        return topBarTextColor;
    }

    @Override
    public void hideAudioPlayer() {
        viewBinding.audioPlayer.animateHide();
    }

    /**
     * Synchronized, like showProgressDialog, so that dismissing the dialog and nulling the field
     * happen together. With no dialog showing, the call does nothing.
     */
    public synchronized void hideProgressDialog() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
            downloadProgressDialog = null;
        }
    }

    @Override
    public void initiatePurchaseFlow(final ProductDetails skuDetails, String defaultOfferToken, IssueIdentifier identifier) {
        Single<PurchaseResult> purchaseFlow = BillingManager.getInstance().initiatePurchaseFlow(this, identifier, skuDetails, defaultOfferToken);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Single<PurchaseResult> observedPurchaseFlow = purchaseFlow.observeOn(mainThread);
        Completable purchaseCompletion = observedPurchaseFlow.doOnSuccess(StartPageActivity::onPurchaseResult).ignoreElement();
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_STOP;
        Lifecycle lifecycle = getLifecycle();
        AutoDisposeConverter<Object> purchaseScope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, untilEvent));
        purchaseCompletion.to(purchaseScope)
                .subscribe(StartPageActivity::onPurchaseFlowCompleted, error -> handlePurchaseFlowError(skuDetails, error));
    }

    private static void onPurchaseFlowCompleted() {
        DebugLog.debug(new Object[0]);
    }

    /**
     * Opens the purchased issue by passing the identifier carried in the PurchaseResult to
     * IssueDownloadService.
     */
    private static void onPurchaseResult(PurchaseResult result) {
        DebugLog.debug(new Object[]{result});
        IssueDownloadService.forIssue(result.getIssueIdentifier()).open();
    }

    /**
     * Every failure is logged with the product id. Only a PurchaseValidationException shows an
     * error snackbar and hides the progress dialog; other errors leave the UI unchanged.
     */
    private void handlePurchaseFlowError(ProductDetails skuDetails, Throwable error) {
        DebugLog.error(new Object[]{skuDetails.getProductId()});
        if (error instanceof PurchaseValidationException) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.an_error_occurred));
            hideProgressDialog();
        }
    }

    /**
     * A result of 0 is ConnectionResult.SUCCESS, so this returns true only when Play services are
     * installed at the version this client library requires or newer.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Play services error dialog's request code is intercepted: it sets the retry
        // flag for onPostResume and is not passed to the superclass. Every other request code goes
        // to super.
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            retryProviderInstall = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Handlers are tried in order, and the first that applies consumes the press. The order
        // is: advance or close the instructions overlay, swallow the press while the title picker
        // is shown, let the audio player handle it, step back inside a custom web tab, return to
        // the first tab, and finally ask whether to exit.
        if (shouldRemoveInstructionsFragment()) {
            startRemoveInstructionsFragmentFlow();
        } else if (isTitlePickerShown()) {
            // Back is consumed with only a log entry, so the title picker cannot be dismissed with
            // the back button.
            DebugLog.debug(new Object[0]);
        } else if (viewBinding.audioPlayer.onBackPressed()) {
        } else if (isCurrentTabWebAndGoingBack()) {
        } else if (switchToFirstTab()) {
        } else {
            showCloseApplicationDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds a provider on this activity's own store, default factory and creation extras,
        // then fetches the view model under the same key format that ViewModelProvider.get(Class)
        // uses. Any default-keyed request for AudioPlayerViewModel on this store therefore gets
        // this same instance.
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        ViewModelProvider audioPlayerViewModelProvider = new ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
        );

        KClass<AudioPlayerViewModel> audioPlayerViewModelClass = Reflection.getOrCreateKotlinClass(AudioPlayerViewModel.class);
        String qualifiedName = audioPlayerViewModelClass.getQualifiedName();
        // The key is built from the Kotlin class's qualified name. Local and anonymous classes
        // have none, so they are rejected before the lookup.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        audioPlayerViewModel = (AudioPlayerViewModel) audioPlayerViewModelProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName),
                AudioPlayerViewModel.class
        );

        // True only on a fresh start. After a recreation the launch intent is not passed to the
        // view model again, so it is not handled twice.
        boolean firstCreate = savedInstanceState == null;

        viewBinding = ActivityStartPageBinding.inflate(getLayoutInflater());

        setContentView(viewBinding.getRoot());

        // Keeps up to ten pages on each side of the current one alive, so tab fragments survive
        // tab switches. Swiping is disabled, so pages change only through the tab bar or through
        // code.
        viewBinding.viewPager.setOffscreenPageLimit(10);
        viewBinding.viewPager.setUserInputEnabled(false);

        // From here on, each fragment attach passes through onFragmentAttached.
        getSupportFragmentManager().addFragmentOnAttachListener(this::onFragmentAttached);

        // Observed with this activity as lifecycle owner, so LiveData delivers side effects only
        // while the activity is at least started.
        viewModel.getValue()
                .uiEvents()
                .observe(this, event -> {
                    onStartPageUiEvent(event);
                });

        TitleCache.initialize();

        if (firstCreate) {
            // Any destination or tab request that comes from the view model's intent handling is
            // applied later, through the streams subscribed in onResume.
            viewModel.getValue().handleIntent(getIntent());
        }

        // Binds the audio player view to this host and to the shared audio view model. The adapter
        // below gets a scroll listener wrapping the same view, so page scrolling can reach the
        // player.
        AudioPlayerVIewExtKt.setupAudioPlayer(viewBinding.audioPlayer, this, this, audioPlayerViewModel);

        startPageFragmentsAdapter = new StartPageAdapter(this, new AudioPlayerHostScrollListener(viewBinding.audioPlayer));
        viewBinding.viewPager.setAdapter(startPageFragmentsAdapter);

        // Starts a flexible in-app upgrade request through the upgrade manager, with this activity
        // as host.
        AppUpgradeManagerKt.requestFlexibleUpgrade(upgradeManager, this);
    }

    @Override
    public void onDestroy() {
        // Releases the billing client and unregisters from the bus, which onPause also does. It
        // then swaps in an empty view, so the bound layout is detached from the window before the
        // superclass finishes tearing down.
        BillingManager.getInstance().release();

        EventBus.getDefault().unregister(this);

        setContentView(new View(this));

        super.onDestroy();
    }

    private void setStartPageFragmentFromTabId(String pageId) {
        // Ids the adapter does not know give a negative position, which falls back to the first
        // tab.
        int tabIndex = startPageFragmentsAdapter.getPositionFromId(pageId);
        setCurrentStartPageFragmentItem(tabIndex >= 0 ? tabIndex : 0);
    }

    private void setStartPageFragmentFromTabType(TabPage.TabPageType tabPageType) {
        // Before onCreate has bound the views, the request is parked in pendingOpenTabType.
        // Otherwise the tab is selected at once, and a type with no tab (negative position) maps
        // to tab 0.
        if (viewBinding == null) {
            pendingOpenTabType = tabPageType;
        } else {
            int tabIndex = startPageFragmentsAdapter.getPositionFromTabType(tabPageType);
            setCurrentStartPageFragmentItem(tabIndex >= 0 ? tabIndex : 0);
        }
    }

    private void setCurrentStartPageFragmentItem(int position) {
        // Passes false so the pager jumps without the smooth-scroll animation, which the tab bar
        // and deep links both rely on.
        viewBinding.viewPager.setCurrentItem(position, false);
    }

    private void handleTabReselected(String pageId) {
        // If the fragment behind an already-selected tab implements ReselectableTab, it is told
        // about the reselection; other fragments ignore it.
        Fragment fragment = startPageFragmentsAdapter.getFragmentById(pageId);
        if (fragment instanceof ReselectableTab) {
            ((ReselectableTab) fragment).onReselected();
        }
    }

    public void onEventMainThread(UserTokenUpdatedEvent event) {
        // Dismisses any progress dialog, starts a title cache update with an empty completion
        // callback, and reports the new token. An empty token shows the session-expired message;
        // any other token shows login success.
        hideProgressDialog();

        TitleCache.update(true, (titles, updatedTitles) -> {
        });

        if (!event.getToken().isEmpty()) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.login_success));
        } else {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.error_session_expired));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Each new intent goes to the view model before the superclass call, including intents
        // that arrive while this activity is already running.
        viewModel.getValue().handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onOpenLoginPageButtonClicked() {
        openSettingsTab();
    }

    @Override
    public void onPause() {
        // Dismisses any progress dialog and stops bus delivery while paused. onResume registers
        // again, so onEventMainThread handlers run only between resume and pause.
        hideProgressDialog();
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    /**
     * Retries the security provider installation after the Google Play services error dialog has returned.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();

        if (retryProviderInstall) {
            // ProviderInstaller.installIfNeededAsync must be called on the UI thread, and this
            // check throws if it is not.
            Preconditions.checkMainThread("Must be called on the UI thread");
            ProviderInstaller.installIfNeededAsync(this, this);
        }

        // Cleared on every post-resume, so one error-dialog result triggers at most one retry.
        retryProviderInstall = false;
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        // Only error codes 1, 2, 3 and 9 count as recoverable here, and only when Play services
        // are available. In that case the Play services error dialog is shown with the retry
        // request code, and its result returns through onActivityResult. Any other case, and
        // cancelling that dialog, goes to onProviderInstallerNotAvailable.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        boolean userRecoverableError = errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
        if (userRecoverableError && isGooglePlayServicesAvailable(this)) {
            // recoverable error
            apiAvailability.showErrorDialogFragment(
                    this,
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    dialog -> onProviderInstallerNotAvailable());
        } else {
            onProviderInstallerNotAvailable();
        }
    }

    private void onProviderInstallerNotAvailable() {
        // Nothing is done when the security provider can't be installed.
    }

    @Override
    public void onProviderInstalled() {
        // Once the security provider has been installed, the view model is asked to reload
        // thumbnails if it needs to.
        viewModel.getValue().reloadThumbnailsIfNeeded();
    }

    @Override
    public void onResume() {
        // Subscribes four view-model streams on every resume, each bound to the lifecycle scope
        // provider: the title picker trigger, the favorites transfer prompt, the consent intro and
        // start page destinations.
        Observable<Object> openSelectedTitlePickerFlow = viewModel.getValue().getOpenSelectedTitlePickerFlow();
        AutoDisposeConverter<Object> titlePickerScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        openSelectedTitlePickerFlow.to(titlePickerScope)
                .subscribe(unused -> showTitlePickerFragment());

        Observable<ShowFavoritesEffect> showTransferFavoritesViewStream = viewModel.getValue().getShowTransferFavoritesViewStream();
        AutoDisposeConverter<ShowFavoritesEffect> transferFavoritesScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        showTransferFavoritesViewStream.to(transferFavoritesScope)
                .subscribe(this::onShowFavoritesEffect);

        Observable<Boolean> displayConsentIntroFlow = viewModel.getValue().getDisplayConsentIntroFlow();
        AutoDisposeConverter<Boolean> consentIntroScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        displayConsentIntroFlow.to(consentIntroScope)
                .subscribe(this::onConsentIntroRequested);

        Observable<StartPageDestination> startPageDestinations = viewModel.getValue().consumeStartPageDestination();
        AutoDisposeConverter<StartPageDestination> destinationScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        startPageDestinations.to(destinationScope)
                .subscribe(this::onStartPageDestination);

        // Queues a user-token validity check through the API request handler on every resume.
        ApiRequestHandler.postRequest(new UserTokenValidJob());

        // Registers only when not already registered, so repeated resumes do not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onResume();

        // The view model is notified after the superclass resume, followed by pending-issue
        // handling and the downloaded-titles reset.
        viewModel.getValue().onViewResume();

        openPendingIssue();

        // Resets the downloaded-titles preference to -1 on every resume.
        clearDownloadedTitles();

        // Drains the jobs while holding the list's lock. Java monitors are reentrant, so a job
        // that calls runWhenResumed appends to the same list and runs later in this same loop. For
        // example, if A and B are queued and A queues C, they run in the order A, B, C.
        synchronized (onResumeJobs) {
            while (!onResumeJobs.isEmpty()) {
                onResumeJobs.remove(0).run();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Drives the launch flow. Each step the view model emits either asks for notification
        // permission, shows an overlay fragment in the instructions container, or builds the start
        // page. Overlay fragments call back into showNextLaunchFlowStep, which makes the view
        // model emit the next step.
        Observable<StartPageLaunchStep> launchFlowSteps = viewModel.getValue().getLaunchFlowSteps();
        AutoDisposeConverter<StartPageLaunchStep> launchFlowScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        launchFlowSteps.to(launchFlowScope)
                .subscribe(step -> {
                    DebugLog.debug(new Object[]{step});
                    if (step instanceof StartPageLaunchStep.NotificationPermission) {
                        // Records the request before making it, so the StartPage step later does
                        // not ask a second time.
                        markNotificationPermissionsAsked(this);
                        launchNotificationPermissionSync(this);
                    } else if (step instanceof StartPageLaunchStep.NotificationSettings) {
                        launchNotificationSettings(this);
                    } else if (step instanceof StartPageLaunchStep.Instructions) {
                        showInstructionsFragment();
                    } else if (step instanceof StartPageLaunchStep.TitlesPicker) {
                        showTitlePickerFragment();
                    } else if (step instanceof StartPageLaunchStep.StartPage) {
                        // The final step dismisses the progress dialog, asks for notification
                        // permission if no earlier step did, and then builds the tabs from the
                        // model.
                        StartPageModel startPageModel = ((StartPageLaunchStep.StartPage) step).getModel();
                        hideProgressDialog();
                        if (!hasAskedNotificationPermissions(this)) {
                            markNotificationPermissionsAsked(this);
                            launchNotificationPermissionSync(this);
                        }
                        applyStartPageModel(this, startPageModel);
                    }
                });

        // The start time is captured before outstanding purchases are processed and handed to the
        // completion log. Errors are only logged and do not affect the launch flow.
        long nanoTime = System.nanoTime();
        Completable outstandingPurchases = BillingManager.getInstance().processOutstandingPurchases();
        AutoDisposeConverter<Object> purchasesScope = AutoDispose.autoDisposable(getLifecycleScopeProvider());
        outstandingPurchases.to(purchasesScope)
                .subscribe(() -> logLaunchFlowDuration(nanoTime), StartPageActivity::onLaunchFlowError);
    }

    private static void onLaunchFlowError(Throwable error) {
        DebugLog.error(new Object[0]);
    }

    private static void logLaunchFlowDuration(long nanoTime) {
        DebugLog.debug(new Object[]{TimeExtKt.nanoDurationMillis(nanoTime)});
    }


    private void syncNotificationPermissionStatus() {
        // The runtime notification permission exists only from API 33 (TIRAMISU), so older
        // versions return at once, as does a view model reporting notifications already enabled.
        // If the system asks for a rationale, the dialog is shown unless the user declined it
        // before, in which case only a log entry is made. Otherwise the system prompt is launched
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (viewModel.getValue().getAreNotificationsEnabled()) return;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
            if (!Preferences.hasUserDeclinedNotificationRationale()) {
                showNotificationPermissionRationaleDialog();
            } else {
                DebugLog.info(new Object[0]);
            }
        } else {
            requestNotificationPermissionLauncher.launch(Unit.INSTANCE);
        }
    }

    private void showNotificationPermissionRationaleDialog() {
        // The dialog is not cancelable, so one of its two buttons must be chosen. OK launches the
        // system permission request. No records the refusal, so syncNotificationPermissionStatus
        // does not show this dialog again, and then dismisses it.
        DialogBuilder builder = new DialogBuilder(this);
        AlertDialogParams params = (AlertDialogParams) builder.params;
        params.message = params.context.getText(se.synenia.media.reader.base.R.string.notifications_permission_rationale_message);
        params.cancelable = false;
        params.positiveButtonText = params.context.getText(se.synenia.media.reader.base.R.string.notifications_permission_rationale_ok_button_label);
        params.positiveButtonListener = this::onNotificationRationaleAccepted;
        params.negativeButtonText = params.context.getText(se.synenia.media.reader.base.R.string.notifications_permission_rationale_no_button_label);
        params.negativeButtonListener = StartPageActivity::onNotificationRationaleDeclined;
        builder.show();
    }

    private void onNotificationRationaleAccepted(DialogInterface dialogInterface, int i) {
        requestNotificationPermissionLauncher.launch(Unit.INSTANCE);
    }

    private static void onNotificationRationaleDeclined(DialogInterface dialogInterface, int i) {
        Preferences.setUserDeclinedNotificationPermissionRationale();
        dialogInterface.dismiss();
    }

    private void onConsentIntroRequested(Boolean shouldDisplay) {
        // Shows the consent management intro only for true emissions; false is ignored.
        if (shouldDisplay) {
            ConsentManagementModuleHolder.displayCmpIntroDialog(this);
        }
    }

    private void onStartPageDestination(StartPageDestination startPageDestination) {
        // Plain tabs are selected by index. Custom tabs also load a link. Screen destinations go
        // through navigateToDeeplink, and replica destinations open an issue at the given part and
        // page, with search boxes. Destination types not listed do nothing.
        if (startPageDestination instanceof StartPageDestination.Tab) {
            StartPageDestination.Tab tab = (StartPageDestination.Tab) startPageDestination;
            selectTabInTabLayout(tab.getIndex());
        } else if (startPageDestination instanceof StartPageDestination.CustomTab) {
            StartPageDestination.CustomTab customTab = (StartPageDestination.CustomTab) startPageDestination;
            navigateToCustomTab(customTab.getIndex(), customTab.getLink());
        } else if (startPageDestination instanceof StartPageDestination.Screen) {
            StartPageDestination.Screen screen = (StartPageDestination.Screen) startPageDestination;
            navigateToDeeplink(screen.getDestination());
        } else if (startPageDestination instanceof StartPageDestination.Replica) {
            StartPageDestination.Replica replica = (StartPageDestination.Replica) startPageDestination;
            ReplicaNavigationHelper.INSTANCE.openIssue(
                    replica.getContextIssueIdentifier(),
                    replica.getIssue(),
                    replica.getPartId(),
                    replica.getPageNr(),
                    replica.getSearchBoxes(),
                    replica.getReplicaDestination(),
                    StartPageActivity.this);
        }
    }

    private void onShowFavoritesEffect(ShowFavoritesEffect showFavoritesEffect) {
        showTransferFavoritesDialog(showFavoritesEffect);
    }

    private void showTransferFavoritesDialog(ShowFavoritesEffect showFavoritesEffect) {
        // Builds the message from the count of new favorites. Yes asks the view model to transfer
        // titles, and No runs an empty listener.
        DialogBuilder builder = new DialogBuilder(this);
        AlertDialogParams params = (AlertDialogParams) builder.params;
        params.title = getString(se.synenia.media.reader.base.R.string.transfer_favorite_title);
        params.message = getString(se.synenia.media.reader.base.R.string.transfer_favorite_body,
                Integer.valueOf(showFavoritesEffect.getNewFavoritesCount()));
        params.positiveButtonText = params.context.getText(se.synenia.media.reader.base.R.string.button_yes);
        params.positiveButtonListener = this::onTransferFavoritesConfirmed;
        params.negativeButtonText = params.context.getText(se.synenia.media.reader.base.R.string.button_no);
        params.negativeButtonListener = StartPageActivity::ignoreTransferFavoritesChoice;
        builder.show();
    }

    private void onTransferFavoritesConfirmed(DialogInterface dialogInterface, int i) {
        viewModel.getValue().transferTitles();
    }

    private static void ignoreTransferFavoritesChoice(DialogInterface dialogInterface, int i) {
    }

    private void displayAudioErrorAlertDialog() {
        // Inflates a custom alert layout, sets the server-unavailable message in the default
        // typeface, and wires the layout's own OK button. The listener is attached after show(),
        // because it needs the AlertDialog that show() returns.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null);
        TextView titleLabel = (TextView) dialogView.findViewById(R.id.title_label);
        TextView messageLabel = (TextView) dialogView.findViewById(R.id.message_label);
        messageLabel.setTypeface(TypefaceLoader.getDefaultTypeface(this));
        messageLabel.setText(se.synenia.media.reader.base.R.string.connection_error_server_unavailable);
        titleLabel.setTextSize((float) ViewUtils.spToPx(10.0));
        DialogBuilder builder = new DialogBuilder(this);
        ((AlertDialogParams) builder.params).view = dialogView;
        AlertDialog dialog = builder.show();
        dialogView.findViewById(R.id.ok_button).setOnClickListener(v -> dialog.dismiss());
    }

    private void openSectionPageDestination(final Destination.SectionPage sectionPage) {}

    private void openPodcastDestination(Destination.PodcastChannel podcastChannel) {
        // Posted to the view pager's message queue, so the tab switch and activity launch run
        // after any work already queued on the main thread.
        viewBinding.viewPager.post(() -> openPodcastChannelDestination(podcastChannel));
    }

    private void openPodcastChannelDestination(Destination.PodcastChannel podcastChannel) {
        // If a podcasts tab exists, the app switches to it and opens the channel details on top.
        // Otherwise startActivities launches the browser and the details together, so details show
        // with the browser behind them in the back stack.
        TabPage.TabPageType podcastsTab = TabPage.TabPageType.PODCASTS;
        if (containsTab(podcastsTab)) {
            setStartPageFragmentFromTabType(podcastsTab);
            PodcastDetailsActivity.Companion.startPodcastDetailsActivity(this, podcastChannel.getChannelSlug());
        } else {
            startActivities(new Intent[]{
                    PodcastBrowserActivity.Companion.podcastBrowserIntent(this),
                    PodcastDetailsActivity.Companion.podcastDetailsIntent(this, podcastChannel.getChannelSlug())});
        }
    }

    private void openPodcastEpisodeDestination(Destination.PodcastChannelEpisode podcastChannelEpisode) {
        viewBinding.viewPager.post(() -> openPodcastEpisodeFromDestination(podcastChannelEpisode));
    }

    private void openPodcastEpisodeFromDestination(Destination.PodcastChannelEpisode podcastChannelEpisode) {
        // Works the same way as for channels, one level deeper: the episode opens above the
        // channel details, with the browser first when there is no podcasts tab. Empty strings and
        // null fill the episode intent's remaining arguments.
        TabPage.TabPageType podcastsTab = TabPage.TabPageType.PODCASTS;
        if (containsTab(podcastsTab)) {
            setStartPageFragmentFromTabType(podcastsTab);
            startActivities(new Intent[]{
                    PodcastDetailsActivity.Companion.podcastDetailsIntent(this, podcastChannelEpisode.getChannelSlug()),
                    PodcastEpisodeActivity.Companion.podcastEpisodeIntent(this, podcastChannelEpisode.getChannelSlug(),
                            "", "", podcastChannelEpisode.getEpisodeSlug(), null)});
        } else {
            startActivities(new Intent[]{
                    PodcastBrowserActivity.Companion.podcastBrowserIntent(this),
                    PodcastDetailsActivity.Companion.podcastDetailsIntent(this, podcastChannelEpisode.getChannelSlug()),
                    PodcastEpisodeActivity.Companion.podcastEpisodeIntent(this, podcastChannelEpisode.getChannelSlug(),
                            "", "", podcastChannelEpisode.getEpisodeSlug(), null)});
        }
    }

    private void openTitleDestination(final Destination.Title title) {
        viewBinding.viewPager.post(() -> openTitleFromDestination(title));
    }

    private void openTitleFromDestination(Destination.Title title) {
        // Switches to the title tab, then asks an attached titles overview fragment to open the
        // title. If no such fragment is attached, the request is dropped.
        setStartPageFragmentFromTabType(TabPage.TabPageType.TITLE_PAGE);
        TitlesOverviewFragment titlesOverviewFragment = getTitleOverviewFragment();
        if (titlesOverviewFragment != null) {
            titlesOverviewFragment.launchOpenTitle(title.getTitleId());
        }
    }

    private void openTitlePickerDestination(final Destination.ChooseTitle chooseTitle) {
        showTitlePickerFragment();
    }

    private void handleStartPageConfigFetchingError() {
        // Once the tabs exist, a failed config fetch leaves the current pages in place. Only
        // before that does the no-config retry overlay appear.
        if (!viewPagerIsSet) {
            setupNoAppconfigView();
        }
    }

    private void clearDownloadedTitles() {
        int lastDownloadedTitleId = -1;
        Preferences.setDownloadedTitles(lastDownloadedTitleId);
    }

    private void setStatusBarColor(int color) {
        Window window = getWindow();
        // Window.setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
        // and FLAG_TRANSLUCENT_STATUS cleared. The same color is then passed to the audio view
        // model.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        audioPlayerViewModel.statusBarColorChanged(color);
    }

    private void setupStartPage(StartPageModel startPageModel) {
        // Runs for each StartPage launch step. An error model only matters before the tabs exist.
        // A success model always updates the stored model, the status bar and old-issue cleanup.
        // The tabs, tab bar and page callback are built only once, guarded by viewPagerIsSet.
        if (startPageModel.isError()) {
            handleStartPageConfigFetchingError();
            return;
        }

        successStartPageModel = (StartPageModel.Success) startPageModel;
        long nanoTime = System.nanoTime();

        appConfigUpdated = true;

        // The status bar uses a darkened version of the top bar background color resolved from the
        // model.
        setStatusBarColor(ProjectColors.darkenColor(successStartPageModel.getTopBarBackgroundColor().resolveColor(this)));

        if (successStartPageModel.getStartPageData() != null) {
            List<Integer> storedTitleIds = TitleCache.getTitleIds();
            // Old issues are deleted on a background dispatcher, with the title ids currently in
            // the cache.
            Dispatch.async.bg(new DeleteOldIssuesJob(storedTitleIds));
        }

        if (!viewPagerIsSet) {
            // On the first setup, a connectivity-restored event is posted when the device is
            // online.
            if (ConnectivityUtils.isConnectedToInternet()) {
                InternetRestoredEvent.post();
            }

            final StartPageModel.Success.TabPagesModel tabPagesModel = successStartPageModel.getTabPagesModel();
            startPageFragmentsAdapter.setTabPages(tabPagesModel.getTabPages());
            // The controller reports taps as page ids: a new tab selects its page, and a tab that
            // is already selected forwards a reselection to its fragment.
            startPageTabsController = new StartPageTabsController(this, viewBinding.tabBar, this::selectStartPageTabById, this::reselectStartPageTab);

            startPageTabsController.setupTabBar(tabPagesModel);

            // On each page change, only the selected page's views may take focus. Every other page
            // blocks focus for its descendants, so keyboard and accessibility focus cannot land on
            // pages kept alive off screen.
            viewBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    try {
                        // ViewPager2's first child is its internal RecyclerView. View holders are
                        // null for positions not currently laid out, and those positions are
                        // skipped.
                        RecyclerView recyclerView = (RecyclerView) viewBinding.viewPager.getChildAt(0);
                        RecyclerView.Adapter<?> adapter = viewBinding.viewPager.getAdapter();

                        if (recyclerView != null && adapter != null) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if (viewHolder != null) {
                                    boolean isSelected = i == position;
                                    ViewGroup viewHolderItemView = (ViewGroup) viewHolder.itemView;

                                    if (isSelected) {
                                        viewHolderItemView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                    } else {
                                        viewHolderItemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.error(new Object[0]);
                    }

                    // Sits outside the try block, so the tab bar stays in step with the page even
                    // when the focus handling throws.
                    startPageTabsController.checkMenuItem(position);
                }
            });

            viewPagerIsSet = true;

            // A tab requested before the views existed is selected now and then cleared, so it is
            // applied only once.
            if (pendingOpenTabType != null) {
                setStartPageFragmentFromTabType(pendingOpenTabType);
                pendingOpenTabType = null;
            }
        }

        long afterNanoTime = System.nanoTime();
        // Logs the elapsed time in milliseconds by dividing microseconds by 1000f. For example,
        // 2,500,000 ns becomes 2500 µs, which logs as 2.5.
        DebugLog.debug(new Object[]{TimeUnit.NANOSECONDS.toMicros(afterNanoTime - nanoTime) / 1000f});
    }

    /**
     * Returns Unit because the tab controller takes Kotlin function types; the same holds for
     * reselectStartPageTab.
     */
    private Unit selectStartPageTabById(String pageId) {
        setStartPageFragmentFromTabId(pageId);
        return Unit.INSTANCE;
    }

    private Unit reselectStartPageTab(String pageId) {
        handleTabReselected(pageId);
        return Unit.INSTANCE;
    }

    private void setupNoAppconfigView() {
        // Shows the retry overlay with a bold title font and the default font for body and retry
        // text. Tapping the retry text calls retryNoAppconfigClicked.
        Typeface textFont = TypefaceLoader.getDefaultTypeface(this);
        Typeface titleFont = TypefaceLoader.getTypeface(this, FontStyle.BOLD);

        viewBinding.noAppConfigView.noInternetText.setTypeface(titleFont);
        viewBinding.noAppConfigView.retryInstructionsText.setTypeface(textFont);
        viewBinding.noAppConfigView.getRoot().setVisibility(View.VISIBLE);
        viewBinding.noAppConfigView.retryText.setTypeface(TypefaceLoader.getDefaultTypeface(this));
        viewBinding.noAppConfigView.retryText.setOnClickListener(this::retryNoAppconfigClicked);
    }

    private void retryNoAppconfigClicked(View v) {
        // Asks the view model to fetch again and hides the overlay at once. A new failure reaches
        // setupStartPage again and shows the overlay again, as long as the tabs have not been
        // built.
        viewModel.getValue().retryClicked();
        viewBinding.noAppConfigView.getRoot().setVisibility(View.GONE);
    }

    public void openPodcastBrowser() {
        // Switches to the podcasts tab when one exists; otherwise opens the standalone podcast
        // browser activity.
        if (containsTab(TabPage.TabPageType.PODCASTS)) {
            setStartPageFragmentFromTabType(TabPage.TabPageType.PODCASTS);
        } else {
            startActivity(PodcastBrowserActivity.Companion.podcastBrowserIntent(this));
        }
    }

    public void openMyContentTab() {
        setStartPageFragmentFromTabType(TabPage.TabPageType.MY_CONTENT);
    }

    public void openSettingsTab() {
        setStartPageFragmentFromTabType(TabPage.TabPageType.SETTINGS);
    }


    public void openPendingIssue() {
        // Does nothing when no issue is pending. Otherwise the download service opens the issue,
        // its callback navigates into the replica reader, and the field is cleared so later
        // resumes do not open it again.
        final IssueIdentifier identifier = issueIdentifierToOpen;
        if (identifier == null) {
            return;
        }

        IssueDownloadService.forIssue(identifier)
                .with((contextIssueIdentifier, issue, partId, articleId, pageNr) ->
                        ReplicaNavigationHelper.INSTANCE.openIssue(contextIssueIdentifier, issue, partId, articleId,
                                pageNr, this))
                .open();

        issueIdentifierToOpen = null;
    }

    private boolean containsTab(TabPage.TabPageType tabPageType) {
        return startPageFragmentsAdapter.getPositionFromTabType(tabPageType) > 0;
    }

    private WebFragment getCustomTabFragment(final int itemPosition) {
        // Returns null when the page's fragment is not a WebFragment, including when it has not
        // been created yet.
        Fragment fragment = startPageFragmentsAdapter.getFragmentByPosition(itemPosition);
        if (fragment instanceof WebFragment) {
            return (WebFragment) fragment;
        } else {
            return null;
        }
    }

    private TitlesOverviewFragment getTitleOverviewFragment() {
        // Scans every fragment in the support FragmentManager. If several titles overview
        // fragments are attached, the last one in the list wins; if none is attached, the result
        // is null.
        TitlesOverviewFragment titlesOverviewFragment = null;
        List<Fragment> currentFragments;
        currentFragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : currentFragments) {
            if (fragment instanceof TitlesOverviewFragment) {
                titlesOverviewFragment = (TitlesOverviewFragment) fragment;
            }
        }
        return titlesOverviewFragment;
    }

    public void selectTabInTabLayout(int itemPosition) {
        // Does nothing before the views are bound. Otherwise it jumps without animation and does
        // no bounds check of its own.
        if (viewBinding == null) {
            return;
        }

        viewBinding.viewPager.setCurrentItem(itemPosition, false);
    }

    @Override
    public void setDialogIsOpen(boolean isOpen) {
        // Called by dialogs through the host interface. In this class, only showPurchaseDialog
        // also writes the flag, and it sets it to true.
        dialogIsOpen = isOpen;
    }

    @Override
    public void showAudioPlayer() {
        viewBinding.audioPlayer.animateAppear();
    }

    public void showInstructionsFragment() {
        // Adds the instructions only if none with this tag exist. The resource lookup chooses the
        // fragment: a resolved value that is not a reference and has positive data picks the
        // custom instructions. A missing resource is logged, and the standard fragment is used.
        if (getSupportFragmentManager().findFragmentByTag(INSTRUCTIONS_FRAGMENT_TAG) == null) {
            boolean shouldShowTopInstructionImage = false;
            try {
                TypedValue customInstructionTypedValue = new TypedValue();
                getResources().getValue(R.layout.layout_custom_instructions, customInstructionTypedValue, true);
                shouldShowTopInstructionImage = customInstructionTypedValue.type != TypedValue.TYPE_REFERENCE &&
                        customInstructionTypedValue.data > 0;
            } catch (Resources.NotFoundException e) {
                DebugLog.error(new Object[0]);
            }
            // Before the overlay is added, the instructions container is made the only direct
            // child of the root that accessibility services and focus can reach.
            enableFocusAndImportanceForAccessibility(id -> id == R.id.instructions_container);
            FragmentManager fm = getSupportFragmentManager();
            // Fade-in is used for both the enter and exit animations, with no pop animations.
            // replace() removes whatever fragment currently sits in the overlay container.
            fm.beginTransaction()
                    .setCustomAnimations(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_in, 0, 0)
                    .replace(R.id.instructions_container, shouldShowTopInstructionImage ? new CustomInstructionFragment() : new InstructionsFragment(), INSTRUCTIONS_FRAGMENT_TAG)
                    .commit();
        }
    }

    public void showProgressDialog(String message, IssueIdentifier cancelDownloadIssueIdentifier) {
        // Dismisses any existing dialog first, so at most one exists at a time. A new one is
        // skipped while a modal is open or the no-config overlay is visible. When an identifier is
        // given, cancelling the dialog cancels that issue's download; with null, cancelling only
        // closes it.
        hideProgressDialog();

        if (dialogIsOpen) {
            return;
        }

        if (viewBinding.noAppConfigView.getRoot().getVisibility() == View.VISIBLE) {
            return;
        }

        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setIndeterminate(true);
        downloadProgressDialog.setMessage(message);

        if (cancelDownloadIssueIdentifier != null) {
            downloadProgressDialog.setOnCancelListener(dialog -> IssueDownloadService.cancelJob(cancelDownloadIssueIdentifier));
        }
        downloadProgressDialog.show();
    }

    public void showPurchaseDialog(IssueInfo issueInfo, Runnable retryCallback) {
        // Shown only when no modal is open and no purchase is in progress. dialogIsOpen is set
        // before the dialog is shown, so any further request is ignored until something resets the
        // flag through setDialogIsOpen.
        if (!dialogIsOpen && !BillingManager.getInstance().isPurchaseInProgress()) {
            dialogIsOpen = true;

            PurchaseModalDialog.newInstance(issueInfo.getIdentifier(),
                            issueInfo.thumbnail, issueInfo.name, retryCallback)
                    .show(this);
        }
    }

    public void showSubscriptionDialog() {
        // Shown with no dialogIsOpen check, unlike the purchase dialog.
        SubscriptionModalDialog.newInstance()
                .show(this);
    }

    public void showTitlePickerFragment() {
        // Returns if the picker is already present. Otherwise it replaces any fragment in the
        // overlay container and limits accessibility to that container.
        if (isTitlePickerShown()) return;

        enableFocusAndImportanceForAccessibility(id -> id == R.id.instructions_container);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_in, 0, 0)
                .replace(R.id.instructions_container, new UserTitlePickerDialog(), TAG_TITLE_PICKER)
                .commit();
    }

    private boolean isTitlePickerShown() {
        // The picker counts as shown whenever a fragment with its tag is in the manager, which
        // makes the back button swallow presses.
        return getSupportFragmentManager().findFragmentByTag(TAG_TITLE_PICKER) != null;
    }

    @Override
    public void startAuthorityActivity(BaseAuthority authority, Class<? extends Activity> authorityClass, int requestCode, Bundle arguments) {
        // Records the authority under its request code, builds an explicit intent for the given
        // class whose extras are replaced by the supplied arguments, and launches it through the
        // result contract.
        authorityRequests.put(requestCode, authority);
        Intent startIntent = new Intent(this, authorityClass);
        startIntent.replaceExtras(arguments);
        customLoginActivityContract.launch(startIntent);
    }

    @Override
    public void startOAuthActivity(Uri authUri) {
        // Sends the authorization URI through the login contract; the outcome returns to
        // handleLoginResult.
        login.launch(authUri);
    }

    private void navigateToCustomTab(final int tabIndex, final Uri url) {
        // Valid indexes run from 0 to itemCount - 1; for example, with 3 tabs, index 3 is logged
        // and ignored. The tab is selected first. A URL is then loaded into the tab's WebFragment.
        // If that page's fragment does not exist yet, a one-shot attach listener waits for the
        // fragment with the adapter's tag for that position and loads the URL then.
        if (viewBinding == null) {
            return;
        }

        boolean outOfCustomTabsBounds = tabIndex < 0 || tabIndex >= startPageFragmentsAdapter.getItemCount();
        if (outOfCustomTabsBounds) {
            DebugLog.warn(new Object[]{tabIndex});
            return;
        }

        selectTabInTabLayout(tabIndex);

        if (url != null) {
            Fragment fragment = startPageFragmentsAdapter.getFragmentByPosition(tabIndex);
            if (fragment != null) {
                if (fragment instanceof WebFragment) {
                    ((WebFragment) fragment).loadUrl(url.toString());
                } else {
                    DebugLog.warn(new Object[]{tabIndex});
                }
            } else {
                final String fragmentTag = startPageFragmentsAdapter.getFragmentTagByPosition(tabIndex);
                getSupportFragmentManager().addFragmentOnAttachListener(new FragmentOnAttachListener() {
                    @Override
                    public void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
                        if (fragment instanceof WebFragment && fragment.getTag() != null &&
                                fragment.getTag().equals(fragmentTag)) {
                            // The listener removes itself before loading, so it handles only the
                            // first matching attach.
                            fragmentManager.removeFragmentOnAttachListener(this);
                            ((WebFragment) fragment).loadUrl(url.toString());
                        }
                    }
                });
            }
        }
    }

    private void navigateToDeeplink(ScreenDestination screenDestination) {
        // Sends each deep-link screen to its handler by type; types not listed are ignored.
        if (screenDestination instanceof Destination.SectionPage) {
            openSectionPageDestination((Destination.SectionPage) screenDestination);
        } else if (screenDestination instanceof Destination.ChooseTitle) {
            openTitlePickerDestination((Destination.ChooseTitle) screenDestination);
        } else if (screenDestination instanceof Destination.Title) {
            openTitleDestination((Destination.Title) screenDestination);
        } else if (screenDestination instanceof Destination.PodcastChannel) {
            openPodcastDestination((Destination.PodcastChannel) screenDestination);
        } else if (screenDestination instanceof Destination.PodcastChannelEpisode) {
            openPodcastEpisodeDestination((Destination.PodcastChannelEpisode) screenDestination);
        }
    }

    private boolean shouldRemoveInstructionsFragment() {
        // True while the instructions fragment is attached, which makes the back button advance or
        // close the launch flow instead of doing anything else.
        Fragment launchFlowFragment = getSupportFragmentManager().findFragmentByTag(INSTRUCTIONS_FRAGMENT_TAG);
        return launchFlowFragment != null;
    }

    private void showNextLaunchFlowStep() {
        // Does nothing once the view model reports that the flow is finished. Otherwise it removes
        // whatever fragment is in the overlay container, whichever step it belongs to, and asks
        // the view model for the next step. That step arrives through the launchFlowSteps stream
        // subscribed in onStart.
        boolean launchFlowFinished = viewModel.getValue().getLaunchFlowFinished();
        if (launchFlowFinished) return;
        Fragment launchFlowActiveFragment = getSupportFragmentManager().findFragmentById(R.id.instructions_container);
        if (launchFlowActiveFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(launchFlowActiveFragment);
            transaction.commit();
        }

        viewModel.getValue().nextLaunchFlowStep();
    }

    public void startRemoveInstructionsFragmentFlow() {
        // When the flow is finished, only the instructions fragment is removed. Otherwise the back
        // press advances the launch flow just as a completed step would.
        boolean userHasSeenAllInstructions = viewModel.getValue().getLaunchFlowFinished();
        if (userHasSeenAllInstructions) {
            Fragment instructionsFragment = getSupportFragmentManager().findFragmentByTag(INSTRUCTIONS_FRAGMENT_TAG);
            if (instructionsFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(instructionsFragment);
                transaction.commit();
            }
        } else {
            showNextLaunchFlowStep();
        }
    }

    public synchronized void onEventMainThread(OpenIssueEvent issueEvent) {
        // Opens the issue from the event payload in the replica reader, then clears any pending
        // issue so openPendingIssue does not open a second one on the next resume.
        ReplicaNavigationHelper.INSTANCE.openIssue(issueEvent.mContextIssueIdentifier,
                issueEvent.mIssue,
                issueEvent.partId,
                issueEvent.articleId,
                issueEvent.pageNr,
                issueEvent.searchBoxes,
                this);

        issueIdentifierToOpen = null;
    }

    public void onEventMainThread(IssueFetchFailedEvent issueEvent) {
        // Dismisses the progress dialog. The snackbar is skipped while a modal is open; the
        // bundle-failure handler below follows the same rule.
        hideProgressDialog();

        if (!dialogIsOpen) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.snackbar_open_issue_failed));
        }
    }

    public void onEventMainThread(IssueBundleDownloadFailedEvent bundleEvent) {
        hideProgressDialog();

        if (!dialogIsOpen) {
            SnackBarHelper.showSnackBar(getString(se.synenia.media.reader.base.R.string.fetch_issue_all_failed));
        }
    }

    public void onEventMainThread(AccessDeniedEvent accessDeniedEvent) {
        // Dismisses the progress dialog and returns if the activity is finishing. The issue info
        // comes from the cache and may be null; it is passed on unchanged, together with the
        // event's retry callback.
        hideProgressDialog();

        if (isFinishing()) return;

        IssueInfo issueInfo = IssueInfoCache.get(accessDeniedEvent.mIssueIdentifier);

        if (Log.isLoggable(TAG, Log.DEBUG) && issueInfo != null) {
            issueInfo.toString();
            DebugLog.debug(new Object[0]);
        }

        showAccessDialog(issueInfo, accessDeniedEvent.mOnRetry);
    }

    public void onEventMainThread(TrialPeriodExpiredEvent trialPeriodExpiredEvent) {
        hideProgressDialog();
        if (isFinishing()) return;

        // The sticky event is removed after handling, so registering again in a later onResume
        // does not deliver this expiry a second time.
        EventBus.getDefault().removeStickyEvent(trialPeriodExpiredEvent);

        IssueInfo issueInfo = IssueInfoCache.get(trialPeriodExpiredEvent.mIssueIdentifier);
        if (Log.isLoggable(TAG, Log.DEBUG) && issueInfo != null) {
            issueInfo.toString();
            DebugLog.debug(new Object[0]);
        }

        showAccessDialog(issueInfo, trialPeriodExpiredEvent.mRetryCallback);
    }

    public void onEventMainThread(SubscriptionRequiredEvent subscriptionRequiredEvent) {
        hideProgressDialog();
        if (isFinishing()) return;

        hideProgressDialog();
        // Removes the sticky event like the trial-expired handler does, then hands the cached
        // issue info and retry callback to showAccessDialog.
        EventBus.getDefault().removeStickyEvent(subscriptionRequiredEvent);
        showAccessDialog(IssueInfoCache.get(subscriptionRequiredEvent.mIssueIdentifier),
                subscriptionRequiredEvent.mRetryCallback);
    }

    private void showAccessDialog(IssueInfo issueInfo, Runnable callback) {
        // Ignored while another modal is open. Otherwise the issue info and retry callback go to
        // the view model.
        if (dialogIsOpen) return;
        viewModel.getValue().showAccessDialog(issueInfo, callback);
    }

    private boolean isCurrentTabWebAndGoingBack() {
        // True only when the current page is a custom tab, its WebFragment has been created, and
        // the WebFragment actually navigated back in its history.
        int selectedTabPosition = viewBinding.viewPager.getCurrentItem();
        boolean isCurrentTabCustomWeb = startPageFragmentsAdapter.isPositionACustomTab(selectedTabPosition);
        boolean result = false;
        if (isCurrentTabCustomWeb) {
            WebFragment webFragment = getCustomTabFragment(selectedTabPosition);
            if (webFragment != null) {
                result = webFragment.goBack(); // True if did go back
            }
        }
        return result;
    }

    private boolean switchToFirstTab() {
        // Returns false on the first tab, so the back chain moves on to the exit dialog. On any
        // other tab it switches to tab 0 without animation and consumes the press.
        boolean isCurrentTabFirstTab = viewBinding.viewPager.getCurrentItem() == 0;
        if (!isCurrentTabFirstTab) {
            final int TAB_TO_GO_TO_ON_BACK_PRESS = 0;
            viewBinding.viewPager.setCurrentItem(TAB_TO_GO_TO_ON_BACK_PRESS, false);
            return true;
        } else {
            return false;
        }
    }

    private void showCloseApplicationDialog() {
        // Yes finishes this activity through closeApplication; No runs an empty listener.
        DialogBuilder builder = new DialogBuilder(this);
        AlertDialogParams params = (AlertDialogParams) builder.params;
        params.title = getString(se.synenia.media.reader.base.R.string.exit_app);
        params.positiveButtonText = params.context.getText(se.synenia.media.reader.base.R.string.button_yes);
        params.positiveButtonListener = this::onCloseApplicationConfirmed;
        params.negativeButtonText = params.context.getText(se.synenia.media.reader.base.R.string.button_no);
        params.negativeButtonListener = StartPageActivity::ignoreCloseApplicationChoice;
        builder.show();
    }

    private void onCloseApplicationConfirmed(DialogInterface dialogInterface, int i) {
        closeApplication();
    }

    private void closeApplication() {
        finish();
    }

    private static void ignoreCloseApplicationChoice(DialogInterface dialogInterface, int i) {
    }

    private void showNotificationSettings() {
        // Skipped when the fragment is already shown. Otherwise it replaces the overlay content
        // with NotificationSettingsFragment.newInstance(true), whose callback onFragmentAttached
        // wires to advance the launch flow.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(TAG_NOTIFICATION_SETTINGS) != null) return;
        enableFocusAndImportanceForAccessibility(id -> id == R.id.instructions_container);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_in, 0, 0);
        fragmentTransaction.replace(R.id.instructions_container, NotificationSettingsFragment.newInstance(true), TAG_NOTIFICATION_SETTINGS);
        fragmentTransaction.commit();
    }

    private void enableFocusAndImportanceForAccessibility(Predicate<Integer> viewFilter) {
        // Walks only the root's direct children. Matching children become important for
        // accessibility and focusable, and containers let their descendants take focus first. All
        // other children are hidden from accessibility together with their descendants and cannot
        // take focus. For example, with the predicate id == instructions_container, every sibling
        // of that container is hidden.
        for (int i = 0; i < viewBinding.getRoot().getChildCount(); i++) {
            View childView = viewBinding.getRoot().getChildAt(i);
            if (viewFilter.test(childView.getId())) {
                childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                if (childView instanceof ViewGroup) {
                    ((ViewGroup) childView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                } else {
                    childView.setFocusable(true);
                }
            } else {
                childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // Should not focus views not enabled for important for accessibility
                if (childView instanceof ViewGroup) {
                    ((ViewGroup) childView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                } else {
                    childView.setFocusable(false);
                }
            }
        }
    }

    @Override
    public void onCloseScope() {}
}
