/*
 * Shows a bottom-sheet dialog that lists archive titles as checkbox or radio rows and sends each
 * toggle to a TitleFilterViewModel. onCreate reads the filter mode and the single-selection flag
 * from the arguments and passes them to the view model as a TitleFiltersConfiguration.
 * onViewCreated attaches one adapter to the RecyclerView, and that adapter lives as long as the
 * fragment. From onResume on, each TitleFilterList the view model emits is rebuilt into adapter
 * items, and a close event tells the registered listener and dismisses the dialog. When the dialog
 * is dismissed, the view model is asked to apply the filters.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.fragment.RxBottomSheetDialogFragment;


/**
 * Filter selector for Archive tab
 */

public class ArchiveTitleFilterFragment extends RxBottomSheetDialogFragment {

    /**
     * Values read from ARG_FILTER_MODE. Any value other than MODE_SEARCH, including a missing
     * argument, is handled as MODE_ALL.
     */
    public static final int MODE_ALL = 1;
    public static final int MODE_SEARCH = 2;
    public static final String ARG_FILTER_MODE = "filtermode";
    public static final String ARG_IS_SINGLE_TITLE_SELECTION = "singleTitleSelection";

    public interface TitlesSelectListener {
        void onTitlesSelected();
    }

    /**
     * Optional callback set through setTitlesSelectListener. While it is null, a close event only
     * dismisses the dialog. It is a plain field, so it is not restored when the fragment is
     * recreated.
     */
    private TitlesSelectListener listener;
    private TitleFilterViewModel viewModel;
    /**
     * Created once with the fragment, so the same adapter outlives view recreation and is refilled
     * by updateList.
     */
    private final TitleFilterAdapter filterTitleAdapter = new TitleFilterAdapter();

    private boolean filterSearch = false;
    private boolean isSingleTitleSelection = false;

    /**
     * Called from each row's check listener. The fragment keeps no selection state itself; the
     * view model gets the toggle together with the single-selection flag read in onCreate.
     */
    private void titleClicked(final int id, boolean isSelected) {
        viewModel.setFilterTitleState(id, isSelected, isSingleTitleSelection);
    }

    private List<TitleFilterAdapter.TitleFilterItem> createFilterItems(TitleFilterList titleFilterList) {
        Context context = getContext();
        // When the fragment is detached, no rows are built and the adapter is given an empty list.
        if (context == null) {
            return Collections.emptyList();
        }

        List<TitleFilterAdapter.TitleFilterItem> filterTitles = new ArrayList<>();
        for (TitleFilter title : titleFilterList.getTitleFilters()) {
            // Each row gets its own listener that captures the title id, so a toggle reports which
            // title changed. The selection style comes from the list's own flag, not from the
            // fragment field.
            filterTitles.add(titleFilterToFilterItem(
                    titleFilterList.isSingleTitleSelection,
                    title,
                    isChecked -> titleClicked(title.id(), isChecked)
            ));
        }

        return filterTitles;
    }

    private TitleFilterAdapter.TitleFilterItem titleFilterToFilterItem(boolean isSingleTitleSelection,
                                             TitleFilter title,
                                             TitleFilterAdapter.CheckChangeListener listener) {
        // Virtual titles become VirtualTitleItem so the adapter can give them their own view type
        // in checkbox mode. Apart from the class, both branches build the same data.
        if (title.getType() == TitleFilter.Type.VIRTUAL) {
            return new TitleFilterAdapter.VirtualTitleItem(
                    title.id(),
                    title.displayName(),
                    title.isSelected(),
                    title.isUserSearchable(),
                    title.isEnabled(),
                    listener,
                    isSingleTitleSelection ? TitleFilterAdapter.TitleItem.TitleSelectionType.RADIO_BUTTON : TitleFilterAdapter.TitleItem.TitleSelectionType.CHECKBOX
            );
        } else {
            return new TitleFilterAdapter.TitleItem(
                    title.id(),
                    title.displayName(),
                    title.isSelected(),
                    title.isUserSearchable(),
                    title.isEnabled(),
                    listener,
                    isSingleTitleSelection ? TitleFilterAdapter.TitleItem.TitleSelectionType.RADIO_BUTTON : TitleFilterAdapter.TitleItem.TitleSelectionType.CHECKBOX
            );
        }
    }

    /**
     * Items are rebuilt from scratch on every emission, so the whole adapter list is swapped and
     * every row is rebound.
     */
    private void updateList(TitleFilterList list) {
        List<TitleFilterAdapter.TitleFilterItem> items = createFilterItems(list);
        filterTitleAdapter.setItems(items);
        filterTitleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns early when there is no activity, before the arguments are read or the view model
        // is created.
        if (getActivity() == null) return;

        // Example: arguments holding MODE_SEARCH (2) set filterSearch to true. An absent key
        // defaults to MODE_ALL, which leaves it false.
        int filterMode = getArguments().getInt(ARG_FILTER_MODE, MODE_ALL);
        switch (filterMode) {
            case MODE_SEARCH:
                filterSearch = true;
                break;

            case MODE_ALL:
            default:
                filterSearch = false;
                break;
        }

        isSingleTitleSelection = getArguments().getBoolean(ARG_IS_SINGLE_TITLE_SELECTION);

        // The provider uses this fragment's own store, so the view model is scoped to this dialog
        // and is kept across configuration changes while the dialog exists.
        ViewModelProvider provider = new ViewModelProvider(
            getViewModelStore(),
            getDefaultViewModelProviderFactory(),
            getDefaultViewModelCreationExtras()
        );
        viewModel = provider.get(TitleFilterViewModel.class);
        viewModel.setConfig(new TitleFiltersConfiguration(
            filterSearch,
            isSingleTitleSelection
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_archive_titles, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Applies the current selection whenever the dialog is dismissed, whether through
        // notifyTitlesSelected or by the user closing the sheet.
        viewModel.applyFilters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both subscriptions are bound to the fragment's scope.
        viewModel.titleFilter.to(AutoDispose.autoDisposable(scope))
                .subscribe(this::refreshList, Functions.ON_ERROR_MISSING);
        // A close event's value is not used; it only triggers notifyTitlesSelected.
        // ON_ERROR_MISSING passes an error on either stream to RxJava's global error handler
        // instead of handling it here.
        viewModel.closeEventStream.to(AutoDispose.autoDisposable(scope))
                .subscribe(this::notifyTitlesSelected, Functions.ON_ERROR_MISSING);
    }


    private void refreshList(TitleFilterList list) {
        updateList(list);
    }


    /**
     * The listener is called before dismiss, while the dialog is still showing. dismiss then leads
     * to onDismiss and applyFilters.
     */
    private void notifyTitlesSelected(Object object) {
        if (listener != null) {
            listener.onTitlesSelected();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the sheet to full width. The dialog and its window may not exist yet, hence
        // the null checks.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView listView = view.findViewById(R.id.filter_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        listView.setLayoutManager(layoutManager);
        listView.setAdapter(filterTitleAdapter);
        listView.addItemDecoration(new CustomItemSeparatorDecorator(getActivity()));
    }

    /**
     * Must be called by the host each time the fragment is created, because the listener is not
     * saved with the fragment state.
     */
    public void setTitlesSelectListener(TitlesSelectListener listener) {
        this.listener = listener;
    }

}
