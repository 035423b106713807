/*
 * Shows the speech synthesis voices and lets the user pick one. The view model is obtained in
 * onCreate, and the views and adapter are bound in onViewCreated. In onResume three streams are
 * subscribed on the main thread: voice lists go to the adapter with a header prepended, top bar
 * colors recolor the bar, and voice ids clicked in the adapter go to the view model's selectVoice.
 * AutoDispose scopes every subscription to lifecycleScopeProvider, and the back button finishes
 * the hosting activity.
 */
package se.synenia.media.reader.screens.voiceselect;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.List;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.media.reader.fragment.BaseFragment;
import se.synenia.media.reader.screens.voiceselect.adapter.VoiceSelectAdapter;
import se.synenia.media.reader.screens.voiceselect.adapter.model.HeaderDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceSelectDisplayObject;
import se.synenia.prenly.domain.model.color.ThemeConfig;


public class VoiceSelectFragment extends BaseFragment {
    /**
     * Cached in onViewCreated so that setupTopBar can recolor these views without looking them up
     * again.
     */
    private ImageButton backButton;
    private View topBar;
    private TextView topBarTitle;
    private VoiceSelectViewModel viewModel;
    private VoiceSelectAdapter voiceSelectAdapter;

    // Static entry points used by the stream consumers and the click listener.
    public static void dispatchVoices(VoiceSelectFragment voiceSelectFragment, List list) {
        voiceSelectFragment.updateVoices(list);
    }

    public static void dispatchBackClick(VoiceSelectFragment voiceSelectFragment, View view) {
        voiceSelectFragment.onBackClicked(view);
    }

    public static void dispatchTopBarColors(VoiceSelectFragment voiceSelectFragment, ThemeConfig.TopBarColors topBarColors) {
        voiceSelectFragment.onTopBarColorsChanged(topBarColors);
    }

    public static void dispatchVoiceSelected(VoiceSelectFragment voiceSelectFragment, String str) {
        voiceSelectFragment.onVoiceSelected(str);
    }

    /**
     * Modifies the incoming list in place by inserting the header at index 0, so the list must
     * support add. For example, rows [download, A, B] from the view model are shown as [header,
     * download, A, B].
     */
    private void updateVoices(List<VoiceSelectDisplayObject> list) {
        list.add(0, new HeaderDisplayObject(getString(R.string.choose_which_voice_to_use_for_speech_synthesis)));
        this.voiceSelectAdapter.setItems(list);
    }

    /**
     * Closes the whole hosting activity instead of popping a fragment back stack entry.
     */
    private void onBackClicked(View view) {
        requireActivity().finish();
    }

    private void onVoiceSelected(String str) {
        this.viewModel.selectVoice(str);
    }

    /**
     * Each color first falls back to a default resource through its WithDefault helper and is then
     * resolved against the current context into a color int.
     */
    private void onTopBarColorsChanged(ThemeConfig.TopBarColors topBarColors) {
        setupTopBar(ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(topBarColors.getTopBarBackgroundColor()).resolveColor(getContext()), ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(topBarColors.getTopBarTextColor()).resolveColor(getContext()));
    }

    /**
     * i is the background color; i2 tints both the back icon and the title text.
     */
    private void setupTopBar(int i, int i2) {
        getContext();
        this.topBar.setBackgroundColor(i);
        this.backButton.setImageTintList(ColorStateList.valueOf(i2));
        this.topBarTitle.setTextColor(i2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        // The provider uses this fragment's ViewModelStore, so the same VoiceSelectViewModel
        // instance survives configuration changes.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KClass<VoiceSelectViewModel> modelClass = Reflection.getOrCreateKotlinClass(VoiceSelectViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, so they cannot form the key and are
        // rejected.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default ViewModelProvider key prefix plus the class name; any other
        // lookup with the same key gets this same instance.
        this.viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), VoiceSelectViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(se.synenia.media.reader.R.layout.fragment_select_voice, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume means the subscriptions are created again on each resume. Errors
        // go to Functions.ON_ERROR_MISSING, which forwards them to RxJavaPlugins.onError.
        Observable<List<VoiceSelectDisplayObject>> voices = this.viewModel.voiceStream.observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter<List<VoiceSelectDisplayObject>> voicesScope = AutoDispose.autoDisposable(this.lifecycleScopeProvider);
        Consumer<List<VoiceSelectDisplayObject>> voicesConsumer = list -> dispatchVoices(this, list);
        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
        voices.to(voicesScope).subscribe(voicesConsumer, errorConsumer);
        Observable<ThemeConfig.TopBarColors> topBarColors = this.viewModel.topBarColorsStream.observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter<ThemeConfig.TopBarColors> topBarScope = AutoDispose.autoDisposable(this.lifecycleScopeProvider);
        Consumer<ThemeConfig.TopBarColors> topBarConsumer = colors -> dispatchTopBarColors(this, colors);
        topBarColors.to(topBarScope).subscribe(topBarConsumer, errorConsumer);
        // This reads the adapter created in onViewCreated, which the fragment lifecycle runs
        // before onResume.
        Observable<String> voiceClicks = this.voiceSelectAdapter.voiceClickedStream.observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter<String> voiceClickScope = AutoDispose.autoDisposable(this.lifecycleScopeProvider);
        Consumer<String> voiceClickConsumer = id -> dispatchVoiceSelected(this, id);
        voiceClicks.to(voiceClickScope).subscribe(voiceClickConsumer, errorConsumer);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.topBar = view.findViewById(se.synenia.media.reader.R.id.top_bar);
        this.topBarTitle = (TextView) view.findViewById(se.synenia.media.reader.R.id.title_label);
        this.backButton = (ImageButton) view.findViewById(se.synenia.media.reader.R.id.back_button);
        // The listener passes through the static dispatcher, which finishes the activity.
        view.findViewById(se.synenia.media.reader.R.id.back_button).setOnClickListener(v -> dispatchBackClick(this, v));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(se.synenia.media.reader.R.id.voice_list);
        // A new adapter is created on each view creation, and the next onResume subscribes to its
        // click stream.
        VoiceSelectAdapter voiceSelectAdapter = new VoiceSelectAdapter();
        this.voiceSelectAdapter = voiceSelectAdapter;
        recyclerView.setAdapter(voiceSelectAdapter);
    }
}
