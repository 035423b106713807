/*
 * Hosts the start page. It observes a fragment-scoped HomePageViewModel for page data and refresh
 * events, and a StartPageViewModel shared with the activity for title-picker visibility, thumbnail
 * reloads, refetches and issue deletion. updateStartPage either fills the start page view from
 * loaded content and hides the connection error panel, or clears entries and shows the panel with
 * a cause. The binding exists only between onViewCreated and onDestroyView, so each method that
 * touches views returns early while it is null. Lambdas call the static on... helpers, and those
 * whose targets declare Throwable pass errors through rethrow.
 */
package se.synenia.media.reader.screens.startpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import j$.util.Objects;

import java.util.concurrent.TimeUnit;

import autodispose2.AutoDispose;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.Unit;
import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.databinding.DialogConnectionErrorBinding;
import se.synenia.media.reader.databinding.FragmentStartPageBinding;
import se.synenia.media.reader.event.StartPageAskRemoveIssueEvent;
import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.fragment.BaseFragment;
import se.synenia.media.reader.job.DeleteOldStartPagesJob;
import se.synenia.media.reader.screens.ConnectionErrorViewUtil;
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter;
import se.synenia.media.reader.screens.startpage.model.HomePageModel;
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.EventObserver;
import se.synenia.media.reader.utils.PrenlyDialogBuilder;
import se.synenia.media.reader.utils.SnackBarHelper;
import se.synenia.media.reader.widget.startpage.StartPageComponentAwareScrollView;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.StartPageData;

import unnamed.CloseableUtils;
import unnamed.DebugLog;

public class StartPageFragment extends BaseFragment {

    /**
     * Kept from onCreate and passed to the start page view's init on each content update.
     */
    private Bundle savedInstanceState = null;

    /**
     * Set in onAttach only when the host is a StartPageActivity, and cleared in onDetach. While it
     * is null, host actions such as opening My Content are skipped, and the error tint stays 0.
     */
    private StartPageActivity activity;
    /**
     * Set through setOnContentScrolledListener. While it is null, scroll changes are dropped.
     */
    private StartPageAdapter.OnStarPageFragmentContentScrolled onStarPageFragmentContentScrolled;
    /**
     * Kept so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    /**
     * This model is scoped to the fragment; the one below is shared with the activity through
     * Koin.
     */
    private final Lazy<HomePageViewModel> homePageViewModel = ViewModelCompat.viewModel(
        this,
        HomePageViewModel.class);
    private final Lazy<StartPageViewModel> startPageViewModel = SharedViewModelCompat.sharedViewModel(
        this,
        StartPageViewModel.class);
    /**
     * Non-null only from onViewCreated until onDestroyView.
     */
    private FragmentStartPageBinding binding = null;

    public interface ActivityVoidCallback {
        void run(StartPageActivity activity);
    }

    public StartPageFragment() {
        super(R.layout.fragment_start_page);
    }


    public static StartPageFragment newInstance() {
        return new StartPageFragment();
    }

    public static void onScrollViewChanged(StartPageFragment fragment, StartPageComponentAwareScrollView view) {
        fragment.notifyContentScrolled(view);
    }

    public static void onRefreshRequested(StartPageFragment fragment) {
        fragment.refreshStartPageInvoked();
    }

    public static void onTitlePickerButtonClicked(StartPageFragment fragment, Unit unit) {
        try {
            fragment.showTitlePickerFromResume(unit);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void onHideConnectionError(StartPageFragment fragment) {
        fragment.hideNoInternetView();
    }

    public static void onRetryClicked(StartPageFragment fragment, View view) {
        fragment.retryFromError(view);
    }

    public static void onTitlePickerVisibilityChanged(StartPageFragment fragment, Boolean show) {
        try {
            fragment.applyTitlePickerVisibility(show);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void onShowConnectionError(StartPageFragment fragment, NoInternetCause cause,
            DialogConnectionErrorBinding connectionErrorBinding) {
        fragment.displayConnectionError(cause, connectionErrorBinding);
    }

    public static void onMyContentClicked(StartPageFragment fragment, View view) {
        fragment.openMyContentFromError(view);
    }

    public static Unit onUiEvent(StartPageFragment fragment, Boolean refreshed) {
        return fragment.handleRefreshedState(refreshed);
    }

    public static void onReloadThumbnails(StartPageFragment fragment, Object obj) {
        try {
            fragment.reloadThumbnailsFromFlow(obj);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void onTitleSelected(StartPageFragment fragment, int titleId, String title) {
        fragment.showTitleSelectedSnackBar(titleId, title);
    }

    public static void onChildFragmentAttached(StartPageFragment fragment, FragmentManager fragmentManager,
            Fragment child) {
        fragment.attachTitlePickerListener(fragmentManager, child);
    }

    public static void onRemoveIssueConfirmed(StartPageFragment fragment, IssueInfo issueInfo, Dialog dialog) {
        fragment.removeIssueConfirmed(issueInfo, dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, which makes onCreate skip every registration below.
        if (context instanceof StartPageActivity) {
            activity = (StartPageActivity) context;
        } else {
            Object[] objArr = new Object[0];
            DebugLog.logMessage(objArr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Without a StartPageActivity host, no child-attach hook or view model observer is
        // registered, so the page receives no data.
        if (activity == null) {
            return;
        }

        // Runs for each child fragment as it attaches, so a UserTitlePickerDialog gets its title
        // listener whenever it attaches, not only when first shown.
        getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, child) -> onChildFragmentAttached(this, fragmentManager, child));

        HomePageViewModel homePageViewModel = this.homePageViewModel.getValue();
        homePageViewModel.subscribeForHomePageUiState();
        // The fragment, not its view, is the lifecycle owner here, so updates can arrive while no
        // view exists. updateStartPage checks the binding for this reason.
        homePageViewModel.uiData().observe(
            this,
            this::updateStartPage);
        // The event's Boolean payload is not used. Each event only tells the start page view that
        // it was refreshed.
        homePageViewModel.uiEvents().observe(
            this,
            new EventObserver<>(refreshed -> onUiEvent(this, (Boolean) refreshed)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = FragmentStartPageBinding.bind(view);
        View scrollView = binding.scrollView;
        // Stored in the field so that onDestroyView can remove the identical instance.
        onScrollChangedListener = () -> onScrollViewChanged(this, (StartPageComponentAwareScrollView) scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }


    @Override
    public void onResume() {
        // The click subscription is made on each resume. throttleFirst with one second on the
        // computation scheduler passes the first click and drops the rest within that second, so a
        // double tap opens one picker.
        if (binding != null) {
            ImageView userTitlePickerButton = binding.userTitlePickerButton;
            Observable<Unit> clicks = RxView.clicks(userTitlePickerButton);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            clicks.throttleFirst(1, unit, scheduler)
                .to(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribe(
                clickedUnit -> onTitlePickerButtonClicked(this, clickedUnit),
                CloseableUtils.getErrorHandler());
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // Both streams are subscribed on every start and bound to the base fragment's lifecycle
        // scope provider.
        super.onStart();
        StartPageViewModel startPageViewModel = this.startPageViewModel.getValue();
        startPageViewModel.showTitlePicker()
            .to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
            show -> onTitlePickerVisibilityChanged(this, show),
            CloseableUtils.getErrorHandler());
        startPageViewModel.getReloadThumbnailsIfNeededFlow()
            .to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
            obj -> onReloadThumbnails(this, obj),
            CloseableUtils.getErrorHandler());
    }

    private void showTitlePickerFromResume(Unit unit) throws Throwable {
        showTitlePickerDialog();
    }

    private void reloadThumbnailsFromFlow(Object obj) throws Throwable {
        reloadThumbnailsIfNeeded();
    }

    private void applyTitlePickerVisibility(Boolean show) throws Throwable {
        if (binding == null) {
            return;
        }
        // When shown, the margin view is INVISIBLE and still takes space. When hidden, both views
        // are GONE and leave the layout.
        if (show) {
            binding.userTitlePickerButton.setVisibility(View.VISIBLE);
            binding.buttonStartMargin.setVisibility(View.INVISIBLE);
        } else {
            binding.userTitlePickerButton.setVisibility(View.GONE);
            binding.buttonStartMargin.setVisibility(View.GONE);
        }
    }

    private Unit handleRefreshedState(Boolean ignored) {
        if (binding != null) {
            binding.startPage.viewRefreshed();
        }
        // Returns Unit because the caller is a Kotlin function type.
        return Unit.INSTANCE;
    }

    private void showTitlePickerDialog() {
        UserTitlePickerDialog dialog = new UserTitlePickerDialog();
        // Shown through the child fragment manager, so the attach hook from onCreate sets its
        // listener.
        dialog.show(getChildFragmentManager(), "user_title");
    }

    private void showTitleSelectedSnackBar(int titleId, String title) {
        // Null or empty titles show no snack bar; titleId is not used.
        if (!TextUtils.isEmpty(title)) {
            SnackBarHelper.showSnackBar(
                getString(
                    se.synenia.media.reader.base.R.string.snackbar_title_selected, title));
        }
    }

    private void removeIssueConfirmed(IssueInfo issueInfo, Dialog alertDialog) {
        StartPageViewModel startPageViewModel = this.startPageViewModel.getValue();
        // Deletes by the issue identifier through the shared view model, then closes the
        // confirmation dialog.
        startPageViewModel.deleteIssue(issueInfo.getIdentifier());
        alertDialog.dismiss();
    }

    public void onEventMainThread(StartPageAskRemoveIssueEvent event) {
        // Ignored while no view exists; otherwise the user is asked to confirm the removal.
        if (binding != null) {
            openRemoveIssueDialog(event.issueInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            // The scroll listener is removed and the start page view destroyed before the binding
            // is dropped.
            if (onScrollChangedListener != null) {
                binding.scrollView.getViewTreeObserver()
                    .removeOnScrollChangedListener(onScrollChangedListener);
            }
            binding.startPage.destroy();
        }
        // Cleared last so that later callbacks see null and return early.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            binding.startPage.onSaveInstanceState(outState);
        }
    }

    private void notifyContentScrolled(View content) {
        // Reports go out only when a listener is set and the fragment is resumed. The listener
        // gets the Y offset and the view id, for example 240 and the scroll view's id.
        if (onStarPageFragmentContentScrolled != null && isResumed()) {
            int yScroll = content.getScrollY();
            int contentId = content.getId();
            onStarPageFragmentContentScrolled.onScrolled(yScroll, contentId);
        }
    }

    public void setOnContentScrolledListener(StartPageAdapter.OnStarPageFragmentContentScrolled listener) {
        onStarPageFragmentContentScrolled = listener;
    }

    private void attachTitlePickerListener(FragmentManager ignored, Fragment fragment) {
        if (fragment instanceof UserTitlePickerDialog) {
            ((UserTitlePickerDialog) fragment).setOnTitleSelectedListener(getOnTitleSelectedListener());
        }
    }

    private UserTitlePickerDialog.OnTitleSelectedListener getOnTitleSelectedListener() {
        return (titleId, title) -> onTitleSelected(this, titleId, title);
    }

    private void openRemoveIssueDialog(IssueInfo issueInfo) {
        if (getContext() == null) {
            return;
        }
        // The positive action goes through onRemoveIssueConfirmed to delete the issue; the
        // negative action only dismisses the dialog.
        PrenlyDialogBuilder removeIssueDialogBuilder = new PrenlyDialogBuilder(
            activity,
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue_sub),
            dialog -> onRemoveIssueConfirmed(this, issueInfo, dialog),
            Dialog::dismiss,
            null).setOkButtonContentDescription(getString(se.synenia.media.reader.base.R.string.ok_delete_download));
        removeIssueDialogBuilder.show();
    }

    private void showConnectionErrorView(NoInternetCause cause) {
        if (binding == null) {
            return;
        }

        DialogConnectionErrorBinding connectionErrorBinding = binding.noInternetHolder;
        // Returns when the panel is already visible, so repeated errors do not redraw it.
        // Otherwise drawing is posted to the main thread.
        int visibility = connectionErrorBinding.getRoot().getVisibility();
        if (visibility == View.VISIBLE) {
            return;
        }

        Dispatch.async.main(() -> onShowConnectionError(this, cause, connectionErrorBinding));
    }

    private void hideConnectionErrorView() {
        if (binding == null) {
            return;
        }

        // Posted to the main thread. hideNoInternetView checks the binding again because the view
        // may be gone by then.
        Dispatch.async.main(() -> onHideConnectionError(this));
    }

    private void hideNoInternetView() {
        if (binding == null) {
            return;
        }
        View noInternetView = binding.noInternetHolder.getRoot();
        noInternetView.setVisibility(View.GONE);
    }

    private void displayConnectionError(
        NoInternetCause cause,
        DialogConnectionErrorBinding connectionErrorBinding) {
        // Stays 0 when no StartPageActivity host is attached.
        int tint = 0;
        if (activity != null) {
            tint = activity.getTabBarTintColor();
        }

        ConnectionErrorViewUtil errorViewUtil = ConnectionErrorViewUtil.INSTANCE;
        errorViewUtil.displayConnectionErrorView(
            cause,
            connectionErrorBinding,
            view -> onMyContentClicked(this, view),
            view -> onRetryClicked(this, view),
            tint);
    }

    private void openMyContentFromError(View view) {
        if (activity != null) {
            activity.openMyContentTab();
        }
    }

    private void retryFromError(View view) {
        // Retry refetches the app config and hides the error panel at once, before any result
        // arrives.
        refreshStartPageInvoked();
        hideConnectionErrorView();
    }

    private void refreshStartPageInvoked() {
        StartPageViewModel startPageViewModel = this.startPageViewModel.getValue();
        // Goes through the shared view model with the argument true.
        startPageViewModel.fetchAppConfig(true);
    }

    public void reloadThumbnailsIfNeeded() {
        if (binding == null) {
            return;
        }
        binding.startPage.reloadThumbnailsIfNeeded();
    }

    public void updateStartPage(HomePageModel uiData) {
        if (binding == null) {
            return;
        }
        // Every update marks the page refreshed first, then branches on the content type.
        binding.startPage.viewRefreshed();
        HomePageModel.StartPageContent startPageContent = uiData.getStartPageContent();
        if (startPageContent instanceof HomePageModel.StartPageContent.Error) {
            HomePageModel.StartPageContent.Error e = (HomePageModel.StartPageContent.Error) startPageContent;
            this.binding.startPage.clearEntries();
            // An Error result clears the entries and shows the panel with a cause taken from the
            // throwable.
            this.showConnectionErrorView(errorCause(e.getThrowable()));
        } else {
            // Any content that is not an Error is cast to Content, so these two are the only
            // subtypes this branch handles.
            StartPageData startPageData = getStartPageData(uiData);
            String checksumWithoutCustomTitles = uiData.getStartPageChecksum();
            String checksumWithCustomTitles = uiData.getStartPageWithTitlesChecksum();
            // The page is initialized only when both the data and the checksum without custom
            // titles are non-null. Otherwise the page and the error panel stay as they were.
            if (startPageData != null && checksumWithoutCustomTitles != null) {
                this.binding.startPage.init(
                    checksumWithoutCustomTitles,
                    checksumWithCustomTitles,
                    startPageData,
                    this.savedInstanceState,
                    uiData.getUserPreferredTitle(),
                    () -> onRefreshRequested(this));
                this.hideConnectionErrorView();
                // The cleanup job is built with the current base checksum and executed with no
                // arguments.
                new DeleteOldStartPagesJob(checksumWithoutCustomTitles).execute(new Void[0]);
            }
        }
    }

    private NoInternetCause errorCause(Throwable e) {
        // Only ServerUnreachableError maps to UNREACHABLE_SERVER. Every other throwable, and null,
        // maps to NO_INTERNET.
        if (e instanceof HttpError.ServerUnreachableError) {
            return NoInternetCause.UNREACHABLE_SERVER;
        } else {
            return NoInternetCause.NO_INTERNET;
        }
    }

    private static StartPageData getStartPageData(HomePageModel uiData) {
        return ((HomePageModel.StartPageContent.Content) uiData.getStartPageContent()).getStartPageData();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass through the static helpers without a
        // throws clause. The method never returns normally.
        throw (T) thrown;
    }

}
