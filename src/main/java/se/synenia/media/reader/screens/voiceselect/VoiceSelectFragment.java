package se.synenia.media.reader.screens.voiceselect;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.media.reader.fragment.BaseFragment;
import se.synenia.media.reader.screens.voiceselect.adapter.VoiceSelectAdapter;
import se.synenia.media.reader.screens.voiceselect.adapter.model.HeaderDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceSelectDisplayObject;
import se.synenia.prenly.domain.model.color.ThemeConfig;

import unnamed.AutoDisposeHelper;
import unnamed.ClassReflection;
import unnamed.CreationExtras;
import unnamed.IndexedClickListener;
import unnamed.KClassType;
import unnamed.MainSchedulers;
import unnamed.ObserveOnObservable;
import unnamed.ProtoFieldWriter;
import unnamed.RxDefaults;
import unnamed.ScopeSource;
import unnamed.ScopedObservable;
import unnamed.UuidConverter;
import unnamed.ViewModelFactory;
import unnamed.ViewModelProviderImpl;
import unnamed.ViewModelStore;
import unnamed.VoiceSelectFragmentConsumer;

public class VoiceSelectFragment extends BaseFragment {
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

    private void updateVoices(List<VoiceSelectDisplayObject> list) {
        list.add(0, new HeaderDisplayObject(getString(R.string.choose_which_voice_to_use_for_speech_synthesis)));
        this.voiceSelectAdapter.setItems(list);
    }

    private void onBackClicked(View view) {
        requireActivity().finish();
    }

    private void onVoiceSelected(String str) {
        this.viewModel.selectVoice(str);
    }

    private void onTopBarColorsChanged(ThemeConfig.TopBarColors topBarColors) {
        setupTopBar(ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(topBarColors.getTopBarBackgroundColor()).resolveColor(getContext()), ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(topBarColors.getTopBarTextColor()).resolveColor(getContext()));
    }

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
        ViewModelFactory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        ViewModelProviderImpl provider = new ViewModelProviderImpl(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KClassType modelClass = ClassReflection.kotlinClassOf(VoiceSelectViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.viewModel = (VoiceSelectViewModel) provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(se.synenia.media.reader.R.layout.fragment_select_voice, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ObserveOnObservable voices = this.viewModel.voiceStream.observeOn(MainSchedulers.mainThread());
        ProtoFieldWriter voicesScope = AutoDisposeHelper.autoDisposable(this.lifecycleScopeProvider);
        VoiceSelectFragmentConsumer voicesConsumer = new VoiceSelectFragmentConsumer(this, 0);
        UuidConverter errorConsumer = RxDefaults.onErrorMissing;
        new ScopedObservable(0, voices, (ScopeSource) voicesScope.delegate).subscribe(voicesConsumer, errorConsumer);
        ObserveOnObservable topBarColors = this.viewModel.topBarColorsStream.observeOn(MainSchedulers.mainThread());
        ProtoFieldWriter topBarScope = AutoDisposeHelper.autoDisposable(this.lifecycleScopeProvider);
        VoiceSelectFragmentConsumer topBarConsumer = new VoiceSelectFragmentConsumer(this, 1);
        new ScopedObservable(0, topBarColors, (ScopeSource) topBarScope.delegate).subscribe(topBarConsumer, errorConsumer);
        ObserveOnObservable voiceClicks = this.voiceSelectAdapter.voiceClickedStream.observeOn(MainSchedulers.mainThread());
        ProtoFieldWriter voiceClickScope = AutoDisposeHelper.autoDisposable(this.lifecycleScopeProvider);
        VoiceSelectFragmentConsumer voiceClickConsumer = new VoiceSelectFragmentConsumer(this, 2);
        new ScopedObservable(0, voiceClicks, (ScopeSource) voiceClickScope.delegate).subscribe(voiceClickConsumer, errorConsumer);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.topBar = view.findViewById(se.synenia.media.reader.R.id.top_bar);
        this.topBarTitle = (TextView) view.findViewById(se.synenia.media.reader.R.id.title_label);
        this.backButton = (ImageButton) view.findViewById(se.synenia.media.reader.R.id.back_button);
        view.findViewById(se.synenia.media.reader.R.id.back_button).setOnClickListener(new IndexedClickListener(this, 10));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(se.synenia.media.reader.R.id.voice_list);
        VoiceSelectAdapter voiceSelectAdapter = new VoiceSelectAdapter();
        this.voiceSelectAdapter = voiceSelectAdapter;
        recyclerView.setAdapter(voiceSelectAdapter);
    }
}
