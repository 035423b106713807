/*
 * Builds child issue components for each title group supplied by a TitleGroupDataSource, choosing
 * them by the params' primary and secondary component holders, and stacks their views in a
 * vertical LinearLayout. create stores the context, view and key prefix, builds the layout,
 * schedules child creation and starts an issue-list fetch. A TitleGroupDataSourceUpdatedEvent for
 * this component's own data source repeats both steps. Each rebuild takes a new updateGeneration,
 * so main-thread tasks queued by an older rebuild drop out. Once every child reports finished
 * through ComponentProgressEvent, the component marks itself finished and hides the child
 * placeholders.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.database.IssueComponentDataSource;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.database.TitleGroupDataSource;
import se.synenia.media.reader.database.TitleGroupIssueComponentDataSource;
import se.synenia.media.reader.event.TitleGroupDataSourceUpdatedEvent;
import se.synenia.media.reader.job.FetchIssueListsJob;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TitleGroup;
import se.synenia.prenly.domain.model.TitleGroupExtensionsKt;
import se.synenia.prenly.domain.model.startpage.ComponentHolder;
import se.synenia.prenly.domain.model.startpage.StartPagePart;
import se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams;

import unnamed.DebugLog;

public class TitleGroupStartPageComponent extends StartPageProgressComponent {
    private final int id;
    private TitleGroupStartPageComponentParams params;
    /**
     * Supplies the title groups; it is created from the group types in params.
     */
    private TitleGroupDataSource dataSource;

    private StartPageView startPageView = null;
    private String keyPrefix = null;
    private Context context = null;
    /**
     * Holds only issue components whose data source has title ids; these are what the progress
     * count in onEventMainThread walks.
     */
    private List<StartPageProgressComponent> childComponents = new ArrayList<>();
    private LinearLayout contentView = null;
    /**
     * Increased by each rebuild; queued group tasks compare against it to detect that they are
     * stale.
     */
    private int updateGeneration = 0;

    public TitleGroupStartPageComponent(int id, TitleGroupStartPageComponentParams params) {
        this.id = id;
        this.params = params;
        this.dataSource = new TitleGroupDataSource(params.getGroupTypes());
        // Registration happens in the constructor, and every teardown hook unregisters both this
        // component and the data source.
        this.registerOnEventBus();
    }

    /**
     * Skipped when offline. For each group it loads any empty per-title issue cache, then collects
     * the group's title ids into one FetchIssueListsJob request.
     */
    private void fetchIssues() {
        if (ConnectivityUtils.isConnectedToInternet()) {
            List<Integer> titleIds = new ArrayList<>();
            for (TitleGroup titleGroup : dataSource.getTitleGroups()) {
                List<Title> titles = TitleGroupExtensionsKt.getTitles(titleGroup, TitleCache.getTitles().values());
                for (Title title : titles) {
                    IssueInfoCache issueInfoCache = IssueInfoCache.getCache(title.getId());
                    if (issueInfoCache.isEmpty()) {
                        issueInfoCache.load();
                    }
                }
                titleIds.addAll(titleGroup.titleIds);
            }
            ApiRequestHandler.postRequest(new FetchIssueListsJob(titleIds, 10, null) {
                @Override
                public void onDone(List<Integer> previousIssueIds, List<Integer> newIssueIds, Map<List<Integer>, Throwable> errors) {
                    // Errors are keyed by lists of ids. Each one is logged, with an extra log
                    // entry for I/O failures; nothing is retried.
                    for (Map.Entry<List<Integer>, Throwable> failedTitle : errors.entrySet()) {
                        Object[] args = {failedTitle.getKey()};
                        DebugLog.logFailure(args);
                        Throwable error = failedTitle.getValue();
                        if (error instanceof IOException) {
                            DebugLog.logIoFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the views and children, then takes a new generation. Example: two rebuilds in a row
     * take generations 1 and 2, and tasks queued with 1 see updateGeneration equal to 2 and return
     * without adding views.
     */
    private synchronized void updateChildComponents() {
        contentView.removeAllViews();
        childComponents.clear();
        final int generation = ++updateGeneration;
        List<TitleGroup> titleGroups = dataSource.getTitleGroups();
        if (titleGroups.isEmpty()) {
            // With no groups there are no children, and the progress handler needs at least one
            // child, so the component is marked finished right here.
            setFinished(true);
        } else {
            // Reset so that the progress handler can mark completion again after a rebuild.
            setFinished(false);
            for (TitleGroup titleGroup : titleGroups) {
                Dispatch.async.main(() -> {
                    if (generation != updateGeneration) return;
                    addGroupChildViews(this, titleGroup);
                });
            }
        }
    }

    /**
     * Each group adds up to two children: the primary holder with main titles and the secondary
     * holder with insert titles. A holder with an empty name is skipped.
     */
    private static void addGroupChildViews(TitleGroupStartPageComponent self, TitleGroup titleGroup) {
        ComponentHolder primaryComponent = self.params.primaryComponent;
        ComponentHolder secondaryComponent = self.params.secondaryComponent;

        if (!primaryComponent.name.isEmpty()) {
            self.addChildComponentView(primaryComponent, titleGroup, TitleGroup.TitleType.main);
        }

        if (!secondaryComponent.name.isEmpty()) {
            self.addChildComponentView(secondaryComponent, titleGroup, TitleGroup.TitleType.insert);
        }
    }

    public void addChildComponentView(ComponentHolder holder, TitleGroup titleGroup, TitleGroup.TitleType type) {
        // Copying the map keeps the "titles" entry below out of the holder's own shared params.
        Map<String, Object> componentParams = new HashMap<>(holder.params);
        List<Integer> titleIds = titleGroup.titleIds;
        if (titleIds != null) {
            componentParams.put("titles", titleIds);
        }
        // Names that fromName cannot map give null. Any component that is not an issue component
        // is never created or added.
        StartPagePart startPagePart = StartPagePart.fromName(holder.name, componentParams);
        StartPageProgressComponent component = null;
        if (startPagePart != null) {
            component = StartPageComponentFactory.INSTANCE.createComponentFromPart(
                    startPageView.getChecksum(),
                    startPagePart
            );
        }
        if (component instanceof StartPageIssueComponent) {
            // Created with no saved state before the title check. If the group has no titles of
            // this type, the method returns before the view is added or the child is tracked.
            component.create(context, contentView, startPageView, null, keyPrefix);
            IssueComponentDataSource dataSource = new TitleGroupIssueComponentDataSource(titleGroup, type);

            if (dataSource.getTitleIds().isEmpty()) return;

            StartPageIssueComponent issueComponent = ((StartPageIssueComponent) component);
            issueComponent.setDataSource(dataSource);
            View contentView = issueComponent.getContentView();
            // The field, not the local variable of the same name: the child's view is appended to
            // the group's vertical layout.
            this.contentView.addView(contentView);

            if (component instanceof StartPageComponentWithHeader) {
                StartPageComponentWithHeader componentWithHeader = ((StartPageComponentWithHeader) component);

                // The "header" param is used as a template whose three named fetchers supply the
                // group's main title name and the comma-joined main and insert title lists; the
                // result goes to tryToSetHeader.
                CustomStringBuilder titleBuilder = new CustomStringBuilder()
                        .addFetcher("subscription_name", (callback) -> {
                            fetchMainTitle(titleGroup, callback);
                        })
                        .addFetcher("subscription_standard_titles", (callback) -> {
                            formatMainTitles(titleGroup, callback);
                        })
                        .addFetcher("subscription_inset_titles", (callback) -> {
                            formatInsertTitles(titleGroup, callback);
                        });

                titleBuilder.make(
                        (String) componentParams.get("header"),
                        false,
                        componentWithHeader::tryToSetHeader
                );
            }
            childComponents.add(component);
            // Posting progress makes every listening group recount its children, including this
            // new one.
            EventBus.getDefault().post(new ComponentProgressEvent(component));
        }
    }

    /**
     * Gives the name of the first main title, or an empty string when there is none or it is null.
     */
    private static void fetchMainTitle(TitleGroup titleGroup, CustomStringBuilder.FetchCallback callback) {
        List<Title> titles = TitleGroupExtensionsKt.getTitles(titleGroup, TitleCache.getTitles().values(), TitleGroup.TitleType.main);
        if (!titles.isEmpty()) {
            Title title = titles.get(0);
            if (title != null) {
                callback.onFetched(title.getName());
                return;
            }
        }
        callback.onFetched("");
    }

    /**
     * Joins the main title names with ", ", for example "A, B"; with no titles it gives an empty
     * string.
     */
    private static void formatMainTitles(TitleGroup titleGroup, final CustomStringBuilder.FetchCallback callback) {
        StringBuilder titles = new StringBuilder();
        boolean isFirst = true;
        List<Title> fetchedTitles = TitleGroupExtensionsKt.getTitles(titleGroup, TitleCache.getTitles().values(), TitleGroup.TitleType.main);
        for (Title title : fetchedTitles) {
            if (!isFirst) {
                titles.append(", ");
            }
            titles.append(title.getName());
            isFirst = false;
        }
        callback.onFetched(titles.toString());
    }

    /**
     * Same joining as formatMainTitles, but over insert titles.
     */
    private static void formatInsertTitles(TitleGroup titleGroup, final CustomStringBuilder.FetchCallback callback) {
        StringBuilder titles = new StringBuilder();
        boolean isFirst = true;
        List<Title> fetchedTitles = TitleGroupExtensionsKt.getTitles(titleGroup, TitleCache.getTitles().values(), TitleGroup.TitleType.insert);
        for (Title title : fetchedTitles) {
            if (!isFirst) {
                titles.append(", ");
            }
            titles.append(title.getName());
            isFirst = false;
        }
        callback.onFetched(titles.toString());
    }

    @Override
    public View create(
            Context context,
            ViewGroup parentView,
            StartPageView startPageView,
            Bundle savedInstanceState,
            String keyPrefix
    ) {
        this.context = context;
        this.startPageView = startPageView;
        this.keyPrefix = keyPrefix;

        // The layout must exist before updateChildComponents runs, since that method starts by
        // clearing it.
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        updateChildComponents();
        // Fetching starts after child creation is queued; the children's views are added later on
        // the main thread.
        fetchIssues();

        return contentView;
    }

    @Override
    public void hidePlaceholder() {

    }

    /**
     * After this no more bus events arrive, so updates from the data source stop as well.
     */
    @Override
    public void invalidate() {
        for (StartPageProgressComponent component : childComponents) {
            component.invalidate();
        }
        dataSource.unregisterOnEventBus();
        this.unRegisterOnEventBus();
    }

    @Override
    public void onDestroyEntry() {
        for (StartPageProgressComponent component : childComponents) {
            component.onDestroyEntry();
        }
        dataSource.unregisterOnEventBus();
        this.unRegisterOnEventBus();
    }

    @Override
    public void onDestroyView() {
        for (StartPageProgressComponent component : childComponents) {
            component.onDestroyView();
        }
        dataSource.unregisterOnEventBus();
        this.unRegisterOnEventBus();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, String keyPrefix) {

    }

    @Override
    public void setupContent() {

    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    public void onEventMainThread(final TitleGroupDataSourceUpdatedEvent event) {
        // Only this component's own data source triggers a rebuild. The rebuild is posted to the
        // main thread, while the fetch starts at once.
        if (event.dataSource.equals(dataSource)) {
            Dispatch.async.main(() -> {
                updateChildComponents();
            });
            fetchIssues();
        }
    }

    public void onEventMainThread(final ComponentProgressEvent event) {
        int finished = 0;
        for (StartPageProgressComponent component : childComponents) {
            if (component.isFinished()) {
                finished++;
            }
        }

        // Fires once per rebuild: it needs at least one child, all of them finished, and this
        // component not yet finished. Example: with 3 children, 2 finished does nothing; the third
        // finishing posts an event that completes the group.
        if (finished == childComponents.size() && !this.isFinished() && childComponents.size() > 0){
            // Hiding is posted to the main thread, but the finished flag is set immediately, so
            // later events do not queue it again.
            Dispatch.async.main(() -> hideChildPlaceholders(this));
            this.setFinished(true);
        }
    }

    private static void hideChildPlaceholders(TitleGroupStartPageComponent self) {
        for (StartPageProgressComponent component : self.childComponents) {
            component.hidePlaceholder();
        }
    }
}
